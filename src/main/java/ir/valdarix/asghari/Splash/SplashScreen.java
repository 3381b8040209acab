/*
 * Shows a splash image with a title and a loading label on the screen's own stage, using a texture
 * and fonts loaded here before the shared assets exist. After a 0.2 second delay, an action
 * creates the Asset and GameData objects. It then sets first-launch defaults, runs a one-time
 * flagged data step and moves pending coins and gems into the balances. Finally it disposes the
 * splash and switches to MainScreen. render only draws the stage, so the whole sequence depends on
 * stage.act advancing the delayed action.
 */
package ir.valdarix.asghari.Splash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ir.valdarix.asghari.GameData;
import ir.valdarix.asghari.Main.MainScreen;
import ir.valdarix.asghari.Main.ShopButton;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.BaseStage;
import ir.valdarix.asghari.tools.Asset;
import ir.valdarix.asghari.tools.Farsi;

public class SplashScreen extends BaseScreen {

    private BaseStage stage;
    private Texture texture;

    private BitmapFont font40;
    private BitmapFont font30;

    public SplashScreen() {
        super((TextureAtlas) null, 0);

        // The stage has its own FitViewport at the game's virtual size but shares the game's
        // sprite batch.
        stage = new BaseStage(new FitViewport(MyGdxGame.V_WIDTH, MyGdxGame.V_HEIGHT, new OrthographicCamera()), MyGdxGame.game.batch);

        texture = new Texture(Gdx.files.internal("gfx/splash.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


        Image image = new Image(texture);
        // The image is anchored by its bottom centre, horizontally centred and 20 units below the
        // bottom edge.
        image.setPosition(MyGdxGame.V_WIDTH / 2f, -20, Align.bottom);
        stage.addActor(image);

        font40 = new BitmapFont(Gdx.files.internal("font/f40.fnt"));
        // Linear filtering on the font texture keeps glyphs smooth when the viewport scales them.
        font40.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Label title = new Label(Farsi.Text("\u0627\u0635\u063a\u0631\u06cc"), new Label.LabelStyle(font40, Color.WHITE));
        title.setPosition(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT - 100, Align.center);
        stage.addActor(title);

        font30 = new BitmapFont(Gdx.files.internal("font/f30.fnt"));
        font30.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Label loading = new Label(Farsi.Text("\u062f\u0631\u062d\u0627\u0644 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc..."), new Label.LabelStyle(font30, Color.WHITE));
        loading.setPosition(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT - 180, Align.center);
        stage.addActor(loading);

        // load assets and saved data after the splash has been drawn
        stage.addAction(Actions.delay(0.2f,
                Actions.run(new Runnable() {
                                @Override
                                public void run() {

                                    // The shared asset and data objects are created only here, so
                                    // nothing may read MyGdxGame.game.asset or gameData before
                                    // this action has run.
                                    MyGdxGame.game.asset = new Asset();
                                    MyGdxGame.game.gameData = new GameData();


                                    // first start: set up default values
                                    if (MyGdxGame.game.gameData.getShopInt("super", "status") == ShopButton.Closed) {
                                        // On first launch all three shops start at level 1 and
                                        // sound and music at 1. Setting the super shop to Open at
                                        // the end makes the Closed check fail on later launches.
                                        MyGdxGame.game.gameData.putShop("super", "level", 1, false);
                                        MyGdxGame.game.gameData.putShop("sandwich", "level", 1, false);
                                        MyGdxGame.game.gameData.putShop("pizza", "level", 1, false);

                                        MyGdxGame.game.gameData.putUser("sound", 1, false);
                                        MyGdxGame.game.gameData.putUser("music", 1, false);

                                        MyGdxGame.game.gameData.putShop("super", "status", ShopButton.Open, true);
                                    }
                                    // Guarded by a saved flag that is set to true at the end, so
                                    // this block runs once per saved data; which user value is
                                    // written depends on whether the super shop level is above 1.
                                    if (!MyGdxGame.game.gameData.getUserBoolean("frv7")) {
                                        if (MyGdxGame.game.gameData.getShopInt("super", "level") > 1)
                                            MyGdxGame.game.gameData.putUser("shadi_shik", true, false);
                                        else
                                            MyGdxGame.game.gameData.putUser("newPrice", "-v7");

                                        MyGdxGame.game.gameData.putUser("frv7", true, true);
                                    }
                                    // move pending coins and gems into the balance
                                    if (MyGdxGame.game.gameData.getUserInt("temp_gem") != 0) {

                                        // The transfer is keyed on temp_gem alone; for example
                                        // coin 500 plus temp_coin 40 becomes 540. Both temp values
                                        // are then reset to 0 so a later launch does not add them
                                        // again.
                                        int coin = MyGdxGame.game.gameData.getUserInt("temp_coin");
                                        int gem = MyGdxGame.game.gameData.getUserInt("temp_gem");

                                        int cCoin = MyGdxGame.game.gameData.getUserInt("coin") + coin;
                                        int cGem = MyGdxGame.game.gameData.getUserInt("gem") + gem;

                                        MyGdxGame.game.gameData.putUser("coin", cCoin,false);
                                        MyGdxGame.game.gameData.putUser("gem", cGem,false);


                                        MyGdxGame.game.gameData.putUser("temp_coin", 0,false);
                                        MyGdxGame.game.gameData.putUser("temp_gem", 0,true);
                                    }


                                    // The splash texture, fonts and stage are freed before the
                                    // main screen replaces this one.
                                    dispose();
                                    MyGdxGame.game.setScreen(new MainScreen());
                                }
                            }
                ))
        );


    }

    @Override
    public void render(float delta) {
        // The base render runs first, then the stage is advanced (which drives the delayed loading
        // action) and drawn.
        super.render(delta);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // Updating the viewport keeps the virtual area fitted to the new window size.
        stage.getViewport().update(width, height);
    }

    @Override
    public void dispose() {
        // Frees only the resources this screen created itself, then the base screen's.
        texture.dispose();
        font40.dispose();
        font30.dispose();
        stage.dispose();
        super.dispose();
    }
}
