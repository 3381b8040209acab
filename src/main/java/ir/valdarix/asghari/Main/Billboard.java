/*
 * Runs an ad billboard in one of three states taken from saved user data: a waiting gem reward, a
 * ready message, or a countdown to the next allowed ad. A tap on the ready board calls ad(), which
 * asks the operator for an ad and on success stores a reward in "ads_gem" and shows an AdsGem. A
 * tap on that gem saves "ads_time" one cooldown ahead, runs getGem() to move the reward into "gem"
 * with a particle effect, and starts the per-second countdown that re-enables touch when it ends.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.OperatorListener;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.LoadingDialog;
import ir.valdarix.asghari.base.OkDialog;
import ir.valdarix.asghari.base.ParticleEffectActor;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.base.YesNoDialog2;
import ir.valdarix.asghari.tools.Farsi;

import java.util.concurrent.TimeUnit;

public class Billboard extends Sprite2 {

    private Label label;
    private long adsTime;
    private long cooldown;
    private AdsGem adsGem;

    public Billboard(){
        super(850+50, 600, MyGdxGame.game.asset.textureAtlas.findRegion("billboard"));

        // One hour: 60 × 60 × 1000 = 3,600,000 ms.
        cooldown = 60*60*1000;

        boolean isEnableBillboard = MyGdxGame.game.gameData.getShopBoolean("super", "conversation_ads");

        adsTime = MyGdxGame.game.gameData.getUserLong("ads_time");

        label = new Label("", new Label.LabelStyle(MyGdxGame.game.asset.font18, Color.DARK_GRAY));
        label.setAlignment(Align.center);
        label.setPosition(getWidth()/2, getHeight()/2, Align.center);
        addActor(label);

        // With the shop flag off, the board only shows a fixed message and never registers for
        // touch.
        if (!isEnableBillboard){
            label.setText(Farsi.Text("محل نمایش آگهی"));
            return;
        }

        // An uncollected saved reward comes first, so a reward earned before a restart is still
        // offered.
        if (MyGdxGame.game.gameData.getUserInt("ads_gem") > 0){
            adsGem = new AdsGem(getWidth()/2, 35, MyGdxGame.game.gameData.getUserInt("ads_gem"));
            addActor(adsGem);
            registerTouchArea();
        }else if (adsTime - System.currentTimeMillis() <= 0){
            registerTouchArea();
            label.setText(Farsi.Text("آماده نمایش"));
        }else {
            startTimer();
        }

    }

    /**
     * Formats a duration as zero-padded hours, minutes and seconds; e.g. 3,725,000 ms is 3725 s,
     * giving 01:02:05.
     */
    private String getHMS(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
    }

    private void startTimer(){
        // Each second recomputes the remaining time from adsTime instead of counting down.
        addAction(Actions.forever(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                long delta = adsTime - System.currentTimeMillis();
                if (delta <= 0){
                    registerTouchArea();
                    label.setText(Farsi.Text("آماده نمایش"));
                    // clearActions ends the forever loop, and also any other action running on the
                    // billboard.
                    clearActions();
                }else {
                    label.setText(Farsi.num2farsi(getHMS(delta)));

                }
            }
        }))));
    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        if (InputEvent.Type.touchDown == event.getType()){
            // Collecting a pending gem starts the one-hour cooldown from this tap.
            if (adsGem != null){
                adsGem.remove();
                adsGem = null;
                unregisterTouchArea();
                adsTime = System.currentTimeMillis() + cooldown;
                MyGdxGame.game.gameData.putUser("ads_time", adsTime, false);
                getGem();
                startTimer();
                return true;
            }

            if (!MyGdxGame.game.operator.isNetworkConnected()){
                OkDialog dialogOne = new OkDialog(Farsi.Text("اینترنت شما وصل نیست"), Farsi.Text("باشه"), null);
                dialogOne.enableBg = true;
                BaseScreen.inc.hud.addActor(dialogOne);
                return true;
            }
            ad();
        }
        return true;
    }

    private void ad() {
        // Unregistering stops further taps from starting a second request while this one is
        // pending.
        unregisterTouchArea();
        final LoadingDialog loadingDialog = new LoadingDialog();
        BaseScreen.inc.hud.addActor(loadingDialog);
        // The loading dialog is dropped after three seconds even without a result; onResult
        // removes it too, in case the result comes first.
        addAction(Actions.delay(3, Actions.run(new Runnable() {
            @Override
            public void run() {
                loadingDialog.remove();
            }
        })));

        MyGdxGame.game.operator.requestAndShowAd(BaseScreen.billboardZone, new OperatorListener() {
            @Override
            public void onResult(boolean isOk, String msg) {
                loadingDialog.remove();
                registerTouchArea();
                if (isOk) {
                    label.setText("");
                    // The first successful ad, tracked by the "first_ads" flag, gives 20 gems;
                    // later ones give 5.
                    int adsGems = 5;
                    if (!MyGdxGame.game.gameData.getUserBoolean("first_ads")){
                        MyGdxGame.game.gameData.putUser("first_ads", true);
                        adsGems = 20;
                    }
                    // Saving the amount before showing the gem lets the constructor offer it again
                    // if the game closes before collection.
                    MyGdxGame.game.gameData.putUser("ads_gem", adsGems);
                    adsGem = new AdsGem(getWidth()/2, 35, adsGems);
                    addActor(adsGem);

                } else {
                    YesNoDialog2 dialog = new YesNoDialog2(Farsi.Text(msg), Farsi.Text("دوباره"), Farsi.Text("انصراف"), new YesNoDialog2.Listener() {
                        @Override
                        public void onClick(int item, String uid) {
                            // Item 1 repeats the whole request; other items do nothing here.
                            if (1 == item)
                                ad();
                        }
                    });
                    BaseScreen.inc.hud.addActor(dialog);
                }
            }
        });
    }

    private void getGem() {

        ((MainStage)getStage()).allowTouch = false;
        addAction(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                // Adds the pending reward to the stored total; e.g. 20 waiting and 35 owned saves
                // 55, then the pending count is zeroed.
                int gem = MyGdxGame.game.gameData.getUserInt("ads_gem") + MyGdxGame.game.gameData.getUserInt("gem");
                ((MainHud)BaseScreen.inc.hud).gems.setDisplayGem(gem);
                MyGdxGame.game.gameData.putUser("ads_gem", 0, false);
                MyGdxGame.game.gameData.putUser("gem", gem, true);

                ((MainStage)getStage()).allowTouch = true;
            }
        })));

        // The billboard centre goes from main-stage to screen to HUD coordinates because the
        // effect is added to the HUD.
        Vector2 vector2 = new Vector2(getX(Align.center), getY(Align.center));
        getStage().stageToScreenCoordinates(vector2);
        BaseScreen.inc.hud.screenToStageCoordinates(vector2);

        ParticleEffectActor particleEffectActor = new ParticleEffectActor(new ParticleEffect(MyGdxGame.game.asset.tempGemEffect));
        particleEffectActor.setPosition(vector2.x, vector2.y-30);
        BaseScreen.inc.hud.addActor(particleEffectActor);
        particleEffectActor.removeAfter(2.5f);

        particleEffectActor.addAction(Actions.moveTo(((MainHud)BaseScreen.inc.hud).gems.getX(Align.center) - 70, ((MainHud)BaseScreen.inc.hud).gems.getY(Align.center), 1));

    }

}
