/*
 * Builds the main menu street scene and its background audio, then filters touches before they
 * reach the stage. The constructor adds actors in paint order (background, shop buttons, trees,
 * people, billboard), so later ones draw over earlier ones. It also gives each shop button the
 * options panel it holds. A repeating action spawns a car every second and sometimes honks, using
 * horn sounds that the constructor loads only at its end. The one-second delay means the sound map
 * is filled before the first lookup.
 */
package ir.valdarix.asghari.Main;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static ir.valdarix.asghari.MyGdxGame.V_HEIGHT;
import static ir.valdarix.asghari.MyGdxGame.V_WIDTH;
import static ir.valdarix.asghari.MyGdxGame.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.SandwichOptionals;
import ir.valdarix.asghari.Super.SuperOptionalGoods;
import ir.valdarix.asghari.Super.SuperOptionalTools;
import ir.valdarix.asghari.base.BaseStage;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.pizza.PizzaOptionals;
import ir.valdarix.asghari.tools.Farsi;

import java.util.Random;

public class MainStage extends BaseStage {
    /**
     * While false, touchDown swallows every touch so no actor reacts; it is public so other code
     * can block input to the whole stage.
     */
    public boolean allowTouch = true;
    public SuperOptionalGoods superOptionalGoods;
    public SuperOptionalTools superOptionalTools;
    public SandwichOptionals sandwichOptionals;
    public PizzaOptionals pizzaOptionals;

    public MainStage() {
        // Fixed virtual size scaled to fit the screen with its aspect ratio kept; actors use
        // V_WIDTH by V_HEIGHT coordinates and share the game's batch.
        super(new FitViewport(V_WIDTH, V_HEIGHT, new OrthographicCamera()), game.batch);

        addActor(new Image(game.asset.textureAtlas.findRegion("main_menu_bg")));
        // Centres the camera horizontally on x=800, so the visible window spans 800 plus or minus
        // V_WIDTH/2 of the scene.
        getCamera().position.x = 800;

        //super market
        ShopButton superButton = new ShopButton(380, 180, "super", 0);
        superButton.addTablo(240, 250, Farsi.Text("سوپر اکبرآقا"), "", game.asset.font26, Color.GREEN, Color.WHITE);
        superButton.addLevelCircle(180, 310, 1);
        addActor(superButton);

        //sandwich shop
        ShopButton sandwichButton = new ShopButton(720, 180, "sandwich", 10000);
        sandwichButton.addTablo(200, 210, Farsi.Text("ساندویچ اصغری"), Farsi.Text("ساندویچی"), game.asset.font24, Color.BLUE, Color.WHITE);
        sandwichButton.addLevelCircle(240, 270, 1.25f);
        sandwichButton.addClose(110, 85);
        addActor(sandwichButton);
        sandwichButton.addSmoke(635, 400);

        //pizza shop
        ShopButton pizzaButton = new ShopButton(1150, 180, "pizza", 20000);
        pizzaButton.addTablo(250, 200, Farsi.Text("پیتزا شادی"), Farsi.Text("پیتزا"), game.asset.font26, Color.RED, Color.WHITE);
        pizzaButton.addLevelCircle(240, 270, 1.500f);
        pizzaButton.addClose(215, 80);
        addActor(pizzaButton);
        pizzaButton.addSmoke(985, 435);

        //big trees
        Image tree1 = new Image(game.asset.textureAtlas.findRegion("tree"));
        // Align.bottom anchors the given point at the image's bottom centre, so all three trees
        // stand on the same line y=160.
        tree1.setPosition(220, 160, Align.bottom);
        addActor(tree1);

        Image tree2 = new Image(game.asset.textureAtlas.findRegion("tree"));
        tree2.setPosition(580, 160, Align.bottom);
        addActor(tree2);

        Image tree3 = new Image(game.asset.textureAtlas.findRegion("tree"));
        tree3.setPosition(1360, 160, Align.bottom);
        addActor(tree3);

        //two man
        {
            Image m = new Image(game.asset.textureAtlas.findRegion("man1"));
            m.setPosition(460, 130, Align.bottom);
            addActor(m);
            m = new Image(game.asset.textureAtlas.findRegion("man2"));
            m.setPosition(1100, 130, Align.bottom);
            addActor(m);
        }

        new Sprite2(600, 300, game.asset.skin.getAtlas().findRegion("coin"));

        //add car
        addAction(forever(delay(1, run(new Runnable() {
            @Override
            public void run() {
                addActor(new Car());

                //play a random horn sound with a 1/5 chance
                if (new Random().nextInt(5) == 0) {
                    float musicVolume = MyGdxGame.game.gameData.getUserFloat("music");

                    // Horn files must be named 0.mp3 to n-1.mp3, because the key is a random index
                    // in [0, sounds.size()) plus ".mp3": with 3 files, index 2 looks up "2.mp3".
                    // Volume is a third of the music setting, so 0.9 gives 0.3.
                    sounds.get(new Random().nextInt(sounds.size()) + ".mp3").play(musicVolume / 3);
                }
            }
        }))));

        addActor(new Billboard());

        //Super shop options

        superOptionalGoods = new SuperOptionalGoods(V_WIDTH / 2, V_HEIGHT / 2 - 40);
        superButton.shopOptions = superOptionalGoods;

        superOptionalTools = new SuperOptionalTools(V_WIDTH / 2, V_HEIGHT / 2 - 40);

        // Goods and tools panels each hold the other as otherOption.
        superOptionalGoods.otherOption = superOptionalTools;
        superOptionalTools.otherOption = superOptionalGoods;

        //SandwichShop button

        sandwichOptionals = new SandwichOptionals(V_WIDTH / 2, V_HEIGHT / 2 - 40);
        sandwichButton.shopOptions = sandwichOptionals;


        //Pizza Shop button

        pizzaOptionals = new PizzaOptionals(V_WIDTH / 2, V_HEIGHT / 2 - 40);
        pizzaButton.shopOptions = pizzaOptionals;


        // Static flag shared across all Sprite2 instances, cleared whenever a main stage is built.
        Sprite2.touchDisabled = false;

        //catch back key
        Gdx.input.setCatchBackKey(true);

        // Street music loops from construction at the user's stored "music" volume.
        music = Gdx.audio.newMusic(Gdx.files.internal("audio/main/music/street.mp3"));
        music.setLooping(true);
        music.play();

        float musicVolume = game.gameData.getUserFloat("music");
        music.setVolume(musicVolume);

        // Loads every file in the horn folder, skipping subfolders, keyed by file name including
        // its extension.
        for (FileHandle file : Gdx.files.internal("audio/main/sound/horn").list()) {
            if (file.isDirectory())
                continue;

            sounds.put(file.name(), Gdx.audio.newSound(file));
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Returning true marks the touch as handled, so while blocked neither actors nor later
        // input processors see it.
        if (!allowTouch)
            return true;

        return super.touchDown(x, y, pointer, button);
    }
}
