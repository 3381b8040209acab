/*
 * Purchase dialog offering four gem packs and four coin packs, laid out as a row of icons with a
 * price button under each. Each ButtonSprite carries the amount to add as its tag and the product
 * id as its name, and the Shop itself handles their touches. On release it checks the stored
 * "firstDay" value and the network, then calls operator.purchase with the sprite's name. On
 * success it adds the tag to the stored gem or coin balance and updates whichever on-screen
 * counter is present. close removes the backdrop and makes callFrom visible again.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.OperatorListener;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.OkDialog;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class Shop extends Dialog implements Sprite2.TouchListener {

    private Dialog bgDialog;
    /**
     * The window made visible again on close; it may be null.
     */
    private Window callFrom;
    /**
     * Stored user string read once in the constructor; it is appended to every gem product name
     * and picks the gem prices.
     */
    private String newPrice;

    public Shop(Window callFrom) {
        super("", MyGdxGame.game.asset.skin);
        this.callFrom = callFrom;

        setClip(false);
        setMovable(false);
        setTransform(false);
        setKeepWithinStage(false);

        setSize(920f, 600);

        // Centred on the game's virtual screen size rather than on the stage it is later added to.
        setPosition(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2, Align.center);

        newPrice = MyGdxGame.game.gameData.getUserString("newPrice");

        createCloseButton();

        Image gem1 = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("gem1"));
        gem1.setPosition(130, 370, Align.bottom);
        addActor(gem1);
        Image gem2 = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("gem2"));
        gem2.setPosition(350, 370, Align.bottom);
        addActor(gem2);
        Image gem3 = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("gem3"));
        gem3.setPosition(570, 370, Align.bottom);
        addActor(gem3);
        Image gem4 = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("gem4"));
        gem4.setPosition(790, 370, Align.bottom);
        addActor(gem4);


        Image coin1 = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("coin1"));
        coin1.setPosition(130, 80, Align.bottom);
        addActor(coin1);
        Image coin2 = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("coin2"));
        coin2.setPosition(350, 80, Align.bottom);
        addActor(coin2);
        Image coin3 = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("coin3"));
        coin3.setPosition(570, 80, Align.bottom);
        addActor(coin3);
        Image coin4 = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("coin4"));
        coin4.setPosition(790, 80, Align.bottom);
        addActor(coin4);

        // The label is a currency word plus the price in Farsi digits; when newPrice equals "-v7"
        // this pack shows 3500 and is named "gem100-v7", otherwise it shows 2000.
        ButtonSprite gem100 = new ButtonSprite(130, 330, Farsi.Text(" تومان") + Farsi.num2farsi(newPrice.equals("-v7") ? "3500" : "2000"), MyGdxGame.game.asset.skin.getRegion("green_button"), this);
        // The tag is the number of gems added when the purchase succeeds, so it must match the
        // pack offered.
        gem100.setTag(100);
        gem100.setName("gem100" + newPrice);
        addActor(gem100);
        ButtonSprite gem500 = new ButtonSprite(350, 330, Farsi.Text(" تومان") + Farsi.num2farsi(newPrice.equals("-v7") ? "6500" : "4500"), MyGdxGame.game.asset.skin.getRegion("green_button"), this);
        gem500.setTag(500);
        gem500.setName("gem500" + newPrice);
        addActor(gem500);

        ButtonSprite gem2000 = new ButtonSprite(570, 330, Farsi.Text(" تومان") + Farsi.num2farsi(newPrice.equals("-v7") ? "12500" : "9500"), MyGdxGame.game.asset.skin.getRegion("green_button"), this);
        gem2000.setTag(2000);
        gem2000.setName("gem2000" + newPrice);
        addActor(gem2000);

        ButtonSprite gem6000 = new ButtonSprite(790, 330, Farsi.Text(" تومان") + Farsi.num2farsi(newPrice.equals("-v7") ? "19500" : "14500"), MyGdxGame.game.asset.skin.getRegion("green_button"), this);
        gem6000.setTag(6000);
        gem6000.setName("gem6000" + newPrice);
        addActor(gem6000);

        // Coin product names and prices do not depend on newPrice.
        ButtonSprite coin10000 = new ButtonSprite(130, 40, Farsi.Text(" تومان") + Farsi.num2farsi("1500"), MyGdxGame.game.asset.skin.getRegion("green_button"), this);
        coin10000.setTag(10000);
        coin10000.setName("coin10000");
        addActor(coin10000);

        ButtonSprite coin20000 = new ButtonSprite(350, 40, Farsi.Text(" تومان") + Farsi.num2farsi("2500"), MyGdxGame.game.asset.skin.getRegion("green_button"), this);
        coin20000.setTag(20000);
        coin20000.setName("coin20000");
        addActor(coin20000);

        ButtonSprite coin30000 = new ButtonSprite(570, 40, Farsi.Text(" تومان") + Farsi.num2farsi("4500"), MyGdxGame.game.asset.skin.getRegion("green_button"), this);
        coin30000.setTag(30000);
        coin30000.setName("coin30000");
        addActor(coin30000);

        ButtonSprite coin50000 = new ButtonSprite(790, 40, Farsi.Text(" تومان") + Farsi.num2farsi("6000"), MyGdxGame.game.asset.skin.getRegion("green_button"), this);
        coin50000.setTag(50000);
        coin50000.setName("coin50000");
        addActor(coin50000);
    }


    /**
     * Unlike SettingDialog, this dialog always adds a backdrop, placed under the dialog and
     * slightly larger than the stage.
     */
    public void showDialog(Stage stage) {
        bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
        bgDialog.setSize(stage.getWidth() + 50, stage.getHeight() + 50);
        bgDialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
        bgDialog.setColor(0, 0, 0, 0.5f);
        stage.addActor(bgDialog);
        stage.addActor(this);
    }


    private void createCloseButton() {
        Image close = new Image(MyGdxGame.game.asset.skin.getRegion("close"));

        // Centred on the top-right corner, so half of the icon lies outside the dialog;
        // setClip(false) keeps that half visible.
        close.setPosition(getWidth(), getHeight(), Align.center);
        addActor(close);
        close.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                close();

                // Returning true claims the touch so the event goes no further.
                return true;
            }
        });
    }

    public void close() {
        if (bgDialog != null)
            bgDialog.remove();

        if (callFrom != null)
            callFrom.setVisible(true);

        remove();
    }

    @Override
    public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
        // Pressing enlarges the button to 1.1 and releasing resets it; only the release goes on to
        // buy.
        if (InputEvent.Type.touchDown == event.getType()) {
            sprite.setScale(1.1f);
        }
        if (InputEvent.Type.touchUp == event.getType()) {
            sprite.setScale(1);
            // Purchases are refused unless the stored "firstDay" value is exactly 1.
            if (MyGdxGame.game.gameData.getUserInt("firstDay") != 1) {
                OkDialog dialog = new OkDialog(Farsi.Text("هنوز زوده واسه خرید"), Farsi.Text("باشه"), null);
                dialog.enableBg = true;
                dialog.showDialog(getStage());
                return;
            }

            if (!MyGdxGame.game.operator.isNetworkConnected()) {
                OkDialog dialog = new OkDialog(Farsi.Text("اینترنت شما وصل نیست"), Farsi.Text("باشه"), null);
                dialog.enableBg = true;
                dialog.showDialog(getStage());
                return;
            }

            // The sprite's name is the product id, so the gem ids carry the newPrice suffix.
            MyGdxGame.game.operator.purchase(sprite.getName(), new OperatorListener() {
                @Override
                public void onResult(boolean isOK, String data) {
                    // Any failed result shows the same message, and the balances stay as they
                    // were.
                    if (!isOK) {
                        OkDialog dialog = new OkDialog(Farsi.Text("به نظر میاد منصرف شدی"), Farsi.Text("آره"), null);
                        dialog.enableBg = true;
                        dialog.showDialog(getStage());
                        return;
                    }

                    if (sprite.getName().startsWith("gem")) {

                        // The balance is recomputed from the stored value, e.g. 250 stored gems
                        // plus the gem500 tag gives 750, which is saved and shown.
                        int gems = MyGdxGame.game.gameData.getUserInt("gem") + sprite.getTag();

                        MyGdxGame.game.gameData.putUser("gem", gems, true);
                        // On MainHud its gem counter is updated; on another screen the hud's
                        // result dialog is updated when it exists; otherwise only storage changes.
                        if (getStage() instanceof MainHud) {
                            ((MainHud) getStage()).gems.setDisplayGem(gems);
                        } else if (BaseScreen.inc != null && BaseScreen.inc.hud.resultDialog != null) {
                            BaseScreen.inc.hud.resultDialog.setGems(gems);
                        }
                    } else if (sprite.getName().startsWith("coin")) {

                        // Coins follow the same path as gems, e.g. coin20000 adds 20000 to the
                        // stored "coin" balance.
                        int coins = MyGdxGame.game.gameData.getUserInt("coin") + sprite.getTag();
                        MyGdxGame.game.gameData.putUser("coin", coins, true);

                        if (getStage() instanceof MainHud) {
                            ((MainHud) getStage()).coins.setDisplayCoin(coins);
                        } else if (BaseScreen.inc != null && BaseScreen.inc.hud.resultDialog != null) {
                            BaseScreen.inc.hud.resultDialog.setCoins(coins);
                        }
                    }
                }
            });
        }
    }
}
