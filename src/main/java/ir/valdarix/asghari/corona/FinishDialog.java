/*
 * Offers the player a way to keep playing after losing: pay coins, watch an ad, or close and go
 * back to the main menu. The coin price is fixed when the dialog is built, from the HUD's
 * coinCounter. A coin payment raises that counter, so the next dialog costs more. Both paid paths
 * end in continueGame, which removes the dialog and shows a confirmation; its click restores a
 * heart and restarts spawning after a delay. remove() clears the HUD's finishDialog reference and
 * takes the optional dim background with it, and setVisible keeps that background in step.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.OperatorListener;
import ir.valdarix.asghari.ShopOptions.CoinGemLowDialog;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.LoadingDialog;
import ir.valdarix.asghari.base.OkDialog;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.base.YesNoDialog;
import ir.valdarix.asghari.tools.Farsi;

import org.json.JSONObject;

public class FinishDialog extends Dialog implements Sprite2.TouchListener {
    private JSONObject jsonObject;
    /**
     * The price is read once, when the dialog is created. With coinCounter at 2 it is 1000 coins;
     * a coin continue then raises the counter, so the next dialog asks 1500.
     */
    private int coinNeed = CoronaScreen.ins.hud.coinCounter*500;

    private Dialog bgDialog;

    private Sprite2 sptClose;
    private Window pad;

    private Sprite2 sptCoin, sptAds;
    private LoadingDialog loadingDialog;

    public FinishDialog() {
        super("", MyGdxGame.game.asset.skin);

        setSize(500, 400);
        setPosition(MyGdxGame.V_WIDTH * 0.5f, MyGdxGame.V_HEIGHT * 0.5f, Align.center);
        // Clipping is off so that children placed at or beyond the edges, such as the close sprite
        // at (width, height), still draw.
        setClip(false);
        setMovable(false);
        setKeepWithinStage(false);

        pad = new Window("", MyGdxGame.game.asset.skin, "msg");
        pad.setMovable(false);
        pad.setSize(450, 300);
        // The panel is centered horizontally, with its top 20 px below the dialog's top.
        pad.setPosition(getWidth() / 2f, getHeight() - 20, Align.top);
        addActor(pad);

        Label label = new Label(Farsi.Text("می خوای ادامه بدی؟"), new Label.LabelStyle(MyGdxGame.game.asset.font30, Color.BLACK));
        label.setPosition(pad.getWidth() / 2, pad.getHeight() - 40, Align.center);
        pad.addActor(label);

        Label.LabelStyle labelStyle26 = new Label.LabelStyle(MyGdxGame.game.asset.font26, Color.valueOf("16acd6"));

        // The two choice sprites sit 100 px either side of the panel center, 90 px up, and each
        // carries its own caption as a child.
        sptCoin = new Sprite2(pad.getWidth() / 2 - 100, 90, CoronaScreen.ins.atlas.findRegion("continue_coin"), this);
        pad.addActor(sptCoin);
        label = new Label(Farsi.Text("سکه") + " " + Farsi.num2farsi(coinNeed + ""), labelStyle26);
        label.setPosition(sptCoin.getWidth()/2, 140, Align.center);
        sptCoin.addActor(label);

        sptAds = new Sprite2(pad.getWidth() / 2 + 100, 90, CoronaScreen.ins.atlas.findRegion("continue_ads"), this);
        pad.addActor(sptAds);
        label = new Label(Farsi.Text("تبلیغ"), labelStyle26);
        label.setPosition(sptCoin.getWidth()/2, 140, Align.center);
        sptAds.addActor(label);

        createCloseButton();

    }

    /**
     * With a background, a half-transparent black dialog 50 px larger than the stage is added
     * under this one. This dialog then starts off-screen to the left and invisible, and after 0.5
     * s slides to the center with an elastic ease over 0.5 s while fading in over 0.3 s. Without a
     * background it stays at the centered position set in the constructor.
     */
    public void showDialog(Stage stage, boolean showBackground){
        if(showBackground){
            bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
            bgDialog.setSize(stage.getWidth() + 50, stage.getHeight() + 50);
            bgDialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
            bgDialog.setColor(0, 0, 0, .5f);
            bgDialog.setTransform(false);
            stage.addActor(bgDialog);

            setPosition(-100, MyGdxGame.V_HEIGHT / 2f, Align.center);
            setColor(1, 1, 1, 0);
            addAction(Actions.delay(.5f, Actions.parallel(Actions.moveToAligned(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f, Align.center, .5f, Interpolation.elasticOut), Actions.fadeIn(.3f))));

        }

        stage.addActor(this);
    }

    /**
     * Hiding or showing the dialog does the same to the dim background, if one was created.
     */
    @Override
    public void setVisible(boolean visible) {
        if(bgDialog != null)
            bgDialog.setVisible(visible);
        super.setVisible(visible);
    }

    /**
     * Any previous close sprite is removed first, so repeated calls leave just one.
     */
    public void createCloseButton(){
        if(sptClose != null)
            sptClose.remove();

        sptClose = new Sprite2(getWidth(), getHeight(), MyGdxGame.game.asset.skin.getRegion("close"), this);
        addActor(sptClose);
    }

    /**
     * Besides removing the background, this clears the HUD's finishDialog reference.
     */
    @Override
    public boolean remove() {
        if(bgDialog != null)
            bgDialog.remove();

        CoronaScreen.ins.hud.finishDialog = null;
        return super.remove();
    }


    @Override
    public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 actor) {
        // Only touchDown events act; other event types from the sprites are ignored.
        if(InputEvent.Type.touchDown == event.getType()) {
            if(actor == sptClose){
                remove();
                CoronaScreen.ins.hud.showMainMenu(false);

                // Closing adds the gems earned this round to the saved gem total.
                int gem = MyGdxGame.game.gameData.getUserInt("gem");
                gem += CoronaScreen.ins.hud.gem.get();
                MyGdxGame.game.gameData.putUser("gem", gem, true);

            }else if(actor == sptCoin){
                int coin = MyGdxGame.game.gameData.getUserInt("coin");
                // Coins are taken only when the saved balance covers the price. Otherwise a
                // low-funds dialog is shown on the HUD and nothing else changes.
                if(coin >= coinNeed){
                    float soundVolume = MyGdxGame.game.gameData.getUserFloat("sound");
                    MyGdxGame.game.asset.sounds.get("buy.mp3").play(soundVolume);

                    MyGdxGame.game.gameData.putUser("coin", coin-coinNeed, true);

                    CoronaScreen.ins.hud.coinCounter++;

                    continueGame();
                }else {
                    CoronaScreen.ins.hud.addActor(new CoinGemLowDialog(null));
                }
            }else if(actor == sptAds){
                // Without a network connection an info dialog is shown and no ad is requested.
                if(!MyGdxGame.game.operator.isNetworkConnected()){
                    OkDialog okDialog = new OkDialog(Farsi.Text("اینترنت قطع است"), Farsi.Text("آها"), null);
                    okDialog.enableBg = true;
                    okDialog.showDialog(CoronaScreen.ins.hud);
                    return;
                }

                loadingDialog = new LoadingDialog();
                CoronaScreen.ins.hud.addActor(loadingDialog);

                MyGdxGame.game.operator.showCachedAd(BaseScreen.coronaZone, new OperatorListener() {
                    @Override
                    public void onResult(boolean success, String msg) {

                        // The loading dialog is removed whatever the outcome. A failed ad leaves
                        // this dialog open, so another choice can still be made.
                        if(loadingDialog != null)
                            loadingDialog.remove();

                        if(success){
                            // After a successful view, another ad is cached for the same zone.
                            MyGdxGame.game.operator.cacheAd(BaseScreen.coronaZone);

                            continueGame();
                        }
                    }
                });
            }
        }
    }

    /**
     * Removes this dialog at once, then waits for the confirmation click before restoring one
     * heart.
     */
    private void continueGame(){
        remove();

        OkDialog okDialog = new OkDialog(Farsi.Text("برو ببینم چیکار می کنی"), Farsi.Text("باشه"), new YesNoDialog.Listener() {
            @Override
            public void onClick(int which, String msg) {
                CoronaScreen.ins.hud.heart.addHealth();
                FinishDialog.this.remove();

                // The delayed restart is scheduled on the HUD, not on this removed dialog, so it
                // still fires. Its 1.5 s wait outlasts the roughly 1 s heart animation of
                // addHealth before the finish flag clears and spawning resumes.
                CoronaScreen.ins.hud.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        CoronaScreen.ins.hud.isFinish = false;
                        CoronaScreen.ins.stage.startSpawn();
                    }
                })));

            }
        });
        okDialog.enableBg = true;
        okDialog.showDialog(CoronaScreen.ins.hud);

    }
}
