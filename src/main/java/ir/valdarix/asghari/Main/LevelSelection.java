/*
 * Presents a modal level picker for one shop: a scrollable grid of LevelItem tiles, five per row,
 * over a half-transparent backdrop, with start, back and close controls. The dialog itself is the
 * listener for every tile. A tap on a tile, or on the start button, goes to loadShop, which shows
 * a loading dialog and then replaces the current screen with that shop's game screen at the chosen
 * level. showDialog places the backdrop and the dialog on a stage, and remove() takes both away
 * together.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.SandwichScreen;
import ir.valdarix.asghari.ShopOptions.ShopOptions;
import ir.valdarix.asghari.Super.SuperMarketScreen;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.ListView;
import ir.valdarix.asghari.base.LoadingDialog;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.pizza.PizzaScreen;
import ir.valdarix.asghari.tools.Farsi;

public class LevelSelection extends Dialog implements Sprite2.TouchListener {


    private String shopName;
    private int levelCount;
    private ListView listView;
    /**
     * Stage Y of the last touch down on a tile, compared on touch up to tell taps apart from
     * scroll drags.
     */
    private float touchDownY;
    public Window bgListView;
    /**
     * Backdrop created in showDialog. It is null before then, which remove() checks.
     */
    public Dialog bgDialog;


    public LevelSelection(final String shopName, int levelCount,final ShopOptions shopOptions) {
        super("", MyGdxGame.game.asset.skin);
        this.shopName = shopName;
        this.levelCount = levelCount;

        setSize(850, 670);
        setPosition(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2-10, Align.center);
        setClip(false);
        setMovable(false);
        setTransform(false);
        setKeepWithinStage(false);

        bgListView = new Window("", MyGdxGame.game.asset.skin);
        bgListView.setClip(false);
        bgListView.setSize(760, 550);
        bgListView.setPosition(getWidth() / 2-20, getHeight() / 2+40, Align.center);

        bgListView.setColor(0.8f,0.8f,0.8f,1);
        bgListView.setMovable(false);
        addActor(bgListView);

        listView = new ListView(0, 6, 800, 537, MyGdxGame.game.asset.skin);
        listView.getTable().top();

        bgListView.addActor(listView);


        Label.LabelStyle labelStyle = new Label.LabelStyle(MyGdxGame.game.asset.font40, Color.GOLD);
          for (int i = 0; i < levelCount; i++) {

            LevelItem levelItem = new LevelItem(shopName,i + 1, labelStyle, this);
            // five levels per row
            if (i%5==0) listView.getTable().row().padBottom(20).padTop(15);
              listView.getTable().add(levelItem).padRight(15).padLeft(15);
        }


        // scroll the list so the current level's row is visible
        addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {

                // Both values are integer divisions widened to float. With 20 levels and level 7
                // reached, maxSup is 4 and level is 1, so downY is three quarters of the scroll
                // pane's preferred height.
                float maxSup = levelCount / 5;
                float level = MyGdxGame.game.gameData.getShopInt(shopName, "level") / 5;

                float downY = (listView.scroll.getPrefHeight() / maxSup) * (maxSup - level);
                listView.scroll.scrollTo(0, downY, 0, 0, true, true);

            }
        })));

        createCloseButton();
        // Starts the highest level reached in this shop, read at the moment of the tap.
        addActor(new ButtonSprite(getWidth() - 130, 50, Farsi.Text("    شروع"),MyGdxGame.game.asset.skin.getRegion("next_blue"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 actor) {
                if (event.getType() == InputEvent.Type.touchUp ) {

                    int level = MyGdxGame.game.gameData.getShopInt(shopName, "level");
                    loadShop(level);
                }
            }
        }));

        addActor(new ButtonSprite(130, 50, Farsi.Text("بازگشت     "),MyGdxGame.game.asset.skin.getRegion("back_red"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 actor) {

                if (event.getType() == InputEvent.Type.touchUp) {
                    // remove() also drops the backdrop; the shop options dialog is then shown
                    // again on the HUD.
                    remove();
                    shopOptions.showDialog(BaseScreen.inc.hud);
                }
            }
        }));
    }

    @Override
    public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 actor) {

        if (event.getType() == InputEvent.Type.touchDown) {
            touchDownY = event.getStageY();
        }
        if (event.getType() == InputEvent.Type.touchUp) {
            // ignore touches that were part of a scroll gesture
            if (Math.abs(touchDownY - event.getStageY()) > 10) return;
            LevelItem levelItem = (LevelItem) actor;
            loadShop(levelItem.levelIndex);
        }

    }

    /**
     * The loading dialog goes on the HUD first, and the screen switch waits 0.5 s. The shop name
     * is matched exactly against "super", "sandwich" and "pizza". The old screen is disposed
     * before the new one is set.
     */
    private void loadShop(final int levelIndex) {
        BaseScreen.inc.hud.addActor(new LoadingDialog());
        BaseScreen.inc.hud.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {

                MyGdxGame.game.getScreen().dispose();

                switch (shopName) {
                    case "super":
                        MyGdxGame.game.setScreen(new SuperMarketScreen(levelIndex));
                        break;
                    case "sandwich":
                        MyGdxGame.game.setScreen(new SandwichScreen(levelIndex));
                        break;
                    case "pizza":
                        MyGdxGame.game.setScreen(new PizzaScreen(levelIndex));
                        break;
                }

            }

        })));
    }

    public void showDialog(Stage stage) {
        bgDialog=new Dialog("",MyGdxGame.game.asset.skin);
        // Sized 50 units larger than the stage and centred on it, so it covers the whole stage in
        // 50% black. It is added before the dialog so it draws underneath.
        bgDialog.setSize(stage.getWidth()+50,stage.getHeight()+50);


        bgDialog.setPosition(stage.getWidth()/2,stage.getHeight()/2,Align.center);
        bgDialog.setColor(0,0,0,0.5f);
        stage.addActor(bgDialog);



        stage.addActor(this);


    }

    private void createCloseButton() {

        Image close = new Image(MyGdxGame.game.asset.skin.getRegion("close"));
        // Centred on the dialog's top-right corner.
        close.setPosition(getWidth(), getHeight(), Align.center);
        addActor(close);
        close.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Closes on touch down, not on touch up.
                remove();

                return true;
            }
        });

    }

    @Override
    public boolean remove() {
        if (bgDialog!=null)bgDialog.remove();

        return super.remove();
    }
}
