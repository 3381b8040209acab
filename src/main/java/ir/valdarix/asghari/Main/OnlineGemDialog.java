/*
 * Shows a modal panel with two gem rewards: a daily 30-gem reward gated by a countdown, and a
 * one-time 40-gem reward for rating the game in the market. The constructor reads the saved
 * deadlines "nextTime" (device clock) and "nextServerTime" (server clock). If the deadline has
 * passed, the daily button starts enabled; otherwise startTimer runs a one-second countdown.
 * Tapping the daily button calls gemRequest, which fetches the current Unix time over HTTP and, on
 * the render thread, grants the reward only if server time has reached nextServerTime, then saves
 * new deadlines and restarts the countdown. showDialog adds a dimmed backdrop behind the dialog,
 * and setVisible and remove keep that backdrop in step with the dialog.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputEvent.Type;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.LoadingDialog;
import ir.valdarix.asghari.base.OkDialog;
import ir.valdarix.asghari.base.Pad;
import ir.valdarix.asghari.base.ParticleEffectActor;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;
import ir.valdarix.asghari.tools.Tools;

import java.util.concurrent.TimeUnit;

public class OnlineGemDialog extends Dialog implements Sprite2.TouchListener {
    private ButtonSprite btnComment;
    private Dialog bgDialog;
    private Sprite2 sptClose;
    private ButtonSprite btnDailyGem;
    /**
     * Device-clock millisecond time at which the daily button re-enables. gemRequest derives it
     * from the server-side gap, so the countdown shown matches the server deadline even if the
     * device clock is off.
     */
    private long nextTime;
    private Label lblTimer;
    /**
     * Server-clock millisecond time from which the next daily grant is allowed. The grant decision
     * compares only this against fetched server time, so changing the device clock moves the
     * displayed countdown but not the grant itself.
     */
    private long nextServerTime;

    public OnlineGemDialog(float x, float y) {
        super("", MyGdxGame.game.asset.skin);
        setSize(700, 340);
        setPosition(x, y, Align.center);
        setClip(false);
        setMovable(false);
        setTransform(false);
        setKeepWithinStage(false);
        LabelStyle labelStyle = new LabelStyle(MyGdxGame.game.asset.font24, Color.DARK_GRAY);

        Pad padDaily = new Pad(getWidth() / 2, 230, 650, 100, Color.valueOf("f1e9f6"));
        addActor(padDaily);
        btnDailyGem = new ButtonSprite(540, padDaily.getHeight() / 2, Farsi.Text("دریافت"), MyGdxGame.game.asset.skin.getRegion("ok_blue"), this);
        padDaily.addActor(btnDailyGem);
        // The daily button starts disabled and half-transparent and is enabled only once the saved
        // deadline has passed, here or in the timer tick.
        btnDailyGem.setTouchable(Touchable.disabled);
        btnDailyGem.setColor(1, 1, 1, 0.5f);
        Image gemIcon = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("gem"));
        gemIcon.setPosition(400, padDaily.getHeight() / 2, Align.center);
        padDaily.addActor(gemIcon);
        Label lblGemCountIcon = new Label(Farsi.num2farsi("+30"), labelStyle);
        lblGemCountIcon.setPosition(350, padDaily.getHeight() / 2, Align.center);
        padDaily.addActor(lblGemCountIcon);
        lblTimer = new Label("", labelStyle);
        lblTimer.setPosition(40, padDaily.getHeight() / 2, Align.left);
        padDaily.addActor(lblTimer);
        nextTime = MyGdxGame.game.gameData.getUserLong("nextTime");
        nextServerTime = MyGdxGame.game.gameData.getUserLong("nextServerTime");
        if (nextTime - System.currentTimeMillis() <= 0) {
            btnDailyGem.setTouchable(Touchable.enabled);
            btnDailyGem.setColor(1, 1, 1, 1);
            lblTimer.setText(Farsi.Text("آماده دریافت"));
        } else
            startTimer();

        Pad padComment = new Pad(getWidth() / 2, 100, 650, 100, Color.valueOf("f1e9f6"));
        addActor(padComment);
        Image imgStar = new Image(MyGdxGame.game.asset.skin.getAtlas().findRegion("star"));
        imgStar.setPosition(10, padComment.getHeight() / 2, Align.left);
        padComment.addActor(imgStar);
        Label lblName = new Label(Farsi.Text("نظر و امتیاز در مارکت"), labelStyle);

        lblName.setPosition(90, padComment.getHeight() / 2, Align.left);
        padComment.addActor(lblName);
        gemIcon = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("gem"));
        gemIcon.setPosition(400, padComment.getHeight() / 2, Align.center);
        padComment.addActor(gemIcon);
        lblGemCountIcon = new Label(Farsi.num2farsi("+40"), labelStyle);
        lblGemCountIcon.setPosition(350, padComment.getHeight() / 2, Align.center);
        padComment.addActor(lblGemCountIcon);

        btnComment = new ButtonSprite(540, padComment.getHeight() / 2, Farsi.Text("نظر بده"), MyGdxGame.game.asset.skin.getRegion("ok_blue"), this);
        padComment.addActor(btnComment);
        // Once the comment reward has been claimed, only the gem icon and amount are faded. The
        // button stays active so it can still open the market page, but onTouch grants no more
        // gems.
        if (MyGdxGame.game.gameData.getUserBoolean("comment")) {
            gemIcon.setColor(1, 1, 1, 0.5f);
            lblGemCountIcon.setColor(1, 1, 1, 0.5f);
        }
        createCloseButton();
    }

    private void startTimer() {
        // The label is filled at once because the repeating action first fires only after a
        // one-second delay.
        long countDown = nextTime - System.currentTimeMillis();
        lblTimer.setText(Farsi.num2farsi(getHMS(countDown)));
        // Ticks about once per second while this dialog acts, recomputing the remaining time from
        // the wall clock rather than decrementing. This keeps it accurate even if frames are
        // skipped.
        addAction(Actions.forever(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                long countDown = nextTime - System.currentTimeMillis();
                if (countDown <= 0) {
                    btnDailyGem.setTouchable(Touchable.enabled);
                    btnDailyGem.setColor(1, 1, 1, 1);
                    lblTimer.setText(Farsi.Text("آماده دریافت"));
                    // Stops the forever loop once the deadline passes. clearActions removes every
                    // action on this dialog, not only the timer.
                    clearActions();
                } else
                    lblTimer.setText(Farsi.num2farsi(getHMS(countDown)));
            }
        }))));
    }

    /**
     * Hours are not wrapped at 24, while minutes and seconds are taken modulo 60. For example,
     * 90,061,000 ms is 90,061 s, which is 25 h + 1 min + 1 s and formats as "25:01:01".
     */
    private String getHMS(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
    }

    /**
     * The backdrop is 50 units larger than the stage and centered, so it overhangs every edge. It
     * is added before this dialog so it draws underneath and sits between the dialog and the rest
     * of the stage.
     */
    public void showDialog(Stage stage) {
        bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
        bgDialog.setSize(stage.getWidth() + 50, stage.getHeight() + 50);
        bgDialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
        bgDialog.setColor(0, 0, 0, 0.5f);
        bgDialog.setTransform(false);
        stage.addActor(bgDialog);

        stage.addActor(this);
    }

    @Override
    public void setVisible(boolean visible) {
        // bgDialog exists only after showDialog, so the null check covers a dialog that was added
        // to a stage some other way.
        if (bgDialog != null)
            bgDialog.setVisible(visible);
        super.setVisible(visible);
    }

    private void createCloseButton() {
        sptClose = new Sprite2(getWidth(), getHeight(), MyGdxGame.game.asset.skin.getRegion("close"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 button) {
                // The close sprite reacts on touchDown, unlike the reward buttons, which wait for
                // touchUp.
                if (Type.touchDown == event.getType())
                    remove();
            }
        });
        addActor(sptClose);
    }

    @Override
    public boolean remove() {
        // Removes the backdrop together with the dialog so the dimmed layer is not left on the
        // stage.
        if (bgDialog != null)
            bgDialog.remove();
        return super.remove();
    }

    @Override
    public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
        // All reward handling runs on touchUp; touchDown events reaching this listener are
        // ignored.
        if (Type.touchUp == event.getType()) {
            if (sprite == btnComment) {
                // The "comment" flag is saved right away, while the 40 gems are added after a
                // one-second delay. The close sprite is disabled until that delayed action runs,
                // because the action executes only while this dialog is on the stage and acting;
                // closing early would lose the reward while the flag says it was claimed.
                if (!MyGdxGame.game.gameData.getUserBoolean("comment")) {
                    if (btnComment != null)
                        btnComment.setTouchable(Touchable.disabled);
                    sptClose.setTouchable(Touchable.disabled);
                    addAction(Actions.delay(1, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            sptClose.setTouchable(Touchable.enabled);
                            // The gem count is read when the delayed action fires, not at tap
                            // time, so any gems added in between are kept.
                            int gems = MyGdxGame.game.gameData.getUserInt("gem") + 40;
                            ((MainHud) BaseScreen.inc.hud).gems.setDisplayGem(gems);
                            MyGdxGame.game.gameData.putUser("gem", gems);
                        }
                    })));
                    MyGdxGame.game.gameData.putUser("comment", true);
                }
                // The market rating page opens on every tap, whether or not gems are granted.
                MyGdxGame.game.operator.comment();
            }
            if (sprite == btnDailyGem) {
                // Without a connection no request is made and an error dialog is shown on this
                // dialog's stage instead.
                if (MyGdxGame.game.operator.isNetworkConnected())
                    gemRequest();
                else {
                    OkDialog dialog = new OkDialog(Farsi.Text("اینترنت شما وصل نیست"), Farsi.Text("خب"), null);
                    dialog.enableBg = true;
                    dialog.showDialog(getStage());
                }
            }
        }
    }

    /**
     * Requires this dialog to be on a stage, since both the loading overlay and the error dialogs
     * use getStage().
     */
    public void gemRequest() {
        final LoadingDialog ld = new LoadingDialog();
        getStage().addActor(ld);
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        // Devices reporting an OS version above 21 use the HTTPS address; others use plain HTTP
        // for the same endpoint.
        if (MyGdxGame.game.operator.getOSVersion() > 21)
            request.setUrl("https://showcase.api.linx.twenty57.net/UnixTime/tounix?date=now");
        else
            request.setUrl("http://showcase.api.linx.twenty57.net/UnixTime/tounix?date=now");

        // A request that gets no response within 7 seconds goes to failed and shows the server
        // error dialog.
        request.setTimeOut(7 * 1000);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // The listener runs off the render thread, so every scene change, including
                // removing the loading overlay, is posted with postRunnable.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ld.remove();
                    }
                });
                // The status and body are read on the network thread and captured by the posted
                // runnable. Stripping quotes lets a JSON-quoted number pass the integer check and
                // parse.
                int statusCode = httpResponse.getStatus().getStatusCode();
                String result = httpResponse.getResultAsString().replaceAll("\"", "");
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (statusCode == 200 && Tools.isInteger(result)) {
                            // The server value is in seconds and is converted to milliseconds to
                            // match the stored deadlines.
                            long now = Long.parseLong(result) * 1000;
                            // the reward is granted at most once per day of server time
                            if (now >= nextServerTime) {
                                // The next window opens 86,400,000 ms (24 hours) after this
                                // claim's server time, not at a fixed time of day.
                                nextServerTime = now + 1000 * 60 * 60 * 24;
                                MyGdxGame.game.gameData.putUser("nextServerTime", nextServerTime, false);

                                float volume = MyGdxGame.game.gameData.getUserFloat("sound");
                                MyGdxGame.game.asset.sounds.get("gems.mp3").play(volume);
                                int gem = MyGdxGame.game.gameData.getUserInt("gem") + 30;
                                MyGdxGame.game.gameData.putUser("gem", gem, false);
                                ((MainHud) BaseScreen.inc.hud).gems.setDisplayGem(gem);

                                ParticleEffectActor particleEffectActor = new ParticleEffectActor(new ParticleEffect(MyGdxGame.game.asset.gemEffect));
                                particleEffectActor.setPosition(MyGdxGame.V_WIDTH / 2.0f, MyGdxGame.V_HEIGHT / 2.0f);
                                BaseScreen.inc.hud.addActor(particleEffectActor);
                                particleEffectActor.removeAfter(2);
                            }
                            // The button is disabled whether or not gems were granted, because
                            // nextServerTime is now later than now in both cases.
                            btnDailyGem.setTouchable(Touchable.disabled);
                            btnDailyGem.setColor(1, 1, 1, 0.5f);
                            // The remaining server-side gap is carried onto the device clock. For
                            // example, if nextServerTime is 3,600,000 ms ahead of server now, then
                            // nextTime is device now plus 3,600,000, and the label shows 01:00:00.
                            long countDown = nextServerTime - now;
                            nextTime = countDown + System.currentTimeMillis();
                            MyGdxGame.game.gameData.putUser("nextTime", nextTime, true);
                            startTimer();
                        } else {
                            // A status other than 200, or a body that is not an integer, ends here
                            // without granting gems or changing deadlines.
                            OkDialog dialog = new OkDialog(Farsi.Text("مشکل در برقراری ارتباط با سرور."), Farsi.Text("خب"), null);
                            dialog.enableBg = true;
                            dialog.showDialog(getStage());
                        }
                    }
                });
            }

            @Override
            public void failed(Throwable t) {
                // On network failure or cancellation, the loading overlay is removed and an error
                // dialog is shown; nothing is saved.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ld.remove();
                        OkDialog dialog = new OkDialog(Farsi.Text("مشکل در برقراری ارتباط با سرور."), Farsi.Text("خب"), null);
                        dialog.enableBg = true;
                        dialog.showDialog(getStage());
                    }
                });
            }

            @Override
            public void cancelled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ld.remove();
                        OkDialog dialog = new OkDialog(Farsi.Text("مشکل در برقراری ارتباط با سرور"), Farsi.Text("خب"), null);
                        dialog.enableBg = true;
                        dialog.showDialog(getStage());
                    }
                });
            }
        });
    }

    public void test() {
        final LoadingDialog ld = new LoadingDialog();
        getStage().addActor(ld);
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        request.setUrl("http://studio.example");

        request.setTimeOut(7 * 1000);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ld.remove();
                    }
                });
                int statusCode = httpResponse.getStatus().getStatusCode();
                String result = httpResponse.getResultAsString();
                System.out.println("Testttttttttttttttttttttttttttttttttttttttttttttt: "+result);
                if (statusCode == 200) {
                    Tools.isInteger(result);
                }
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ld.remove();
                        OkDialog dialog = new OkDialog(Farsi.Text("مشکل در برقراری ارتباط با سرور."), Farsi.Text("خب"), null);
                        dialog.enableBg = true;
                        dialog.showDialog(getStage());
                    }
                });
            }

            @Override
            public void cancelled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ld.remove();
                        OkDialog dialog = new OkDialog(Farsi.Text("مشکل در برقراری ارتباط با سرور"), Farsi.Text("خب"), null);
                        dialog.enableBg = true;
                        dialog.showDialog(getStage());
                    }
                });
            }
        });
    }
}
