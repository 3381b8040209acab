/*
 * Lays out the main screen's heads-up layer on a fixed virtual resolution. It holds coin and gem
 * counters, gem, challenge and further buttons, an exit icon that asks for confirmation before
 * quitting, and a settings icon that opens a settings dialog. Each icon scales to 1.1 while
 * pressed and back on release, and the release triggers its action. act feeds a fixed time step
 * for the opening frames.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseHud;
import ir.valdarix.asghari.base.YesNoDialog;
import ir.valdarix.asghari.tools.Farsi;

public class MainHud extends BaseHud {
    /**
     * Initialized before the constructor body, so it is added first and drawn beneath actors added
     * later.
     */
    public Coins coins = new Coins(150, MyGdxGame.V_HEIGHT - 50);
    public Gems gems;
    public ChallengeButton challengeButton;
    private int frameCount = 0;

    public MainHud() {
        // FitViewport keeps V_WIDTH by V_HEIGHT units, so every position below is in those units.
        // The game's shared batch is reused.
        super(new FitViewport(MyGdxGame.V_WIDTH, MyGdxGame.V_HEIGHT, new OrthographicCamera()), MyGdxGame.game.batch);
        addActor(coins);
        gems = new Gems(420, MyGdxGame.V_HEIGHT - 50);
        addActor(gems);
        addActor(new OnlineGemButton(MyGdxGame.V_WIDTH - 270, MyGdxGame.V_HEIGHT - 50));
        challengeButton = new ChallengeButton(MyGdxGame.V_WIDTH - 170, MyGdxGame.V_HEIGHT - 50);
        addActor(challengeButton);

        final Image imgExit = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("exit"));
        imgExit.setPosition(MyGdxGame.V_WIDTH - 70, MyGdxGame.V_HEIGHT - 50, Align.center);
        addActor(imgExit);
        // A centred origin makes setScale grow the image about its middle instead of its lower
        // left corner.
        imgExit.setOrigin(Align.center);
        imgExit.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                imgExit.setScale(1.1f);
                MyGdxGame.game.operator.isNetworkConnected();
                // Returning true makes this listener receive touchUp for the same press.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // touchUp arrives even if the pointer has left the image, so the dialog opens on
                // any release after a press.
                imgExit.setScale(1f);
                new YesNoDialog(Farsi.Text("واقعا می خواهید از بازی خارج شوید؟"), new YesNoDialog.Listener() {
                    @Override
                    public void onClick(int option, String text) {
                        // Only option 1 disposes the current screen and exits; any other choice
                        // leaves the game running.
                        if (option == 1) {
                            MyGdxGame.game.getScreen().dispose();
                            Gdx.app.exit();
                        }
                    }
                }).showDialog(MainHud.this);

                super.touchUp(event, x, y, pointer, button);
            }
        });
        final Image imgSetting = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("setting"));
        imgSetting.setPosition(MyGdxGame.V_WIDTH - 70, MyGdxGame.V_HEIGHT - 150, Align.center);
        addActor(imgSetting);
        imgSetting.setOrigin(Align.center);
        imgSetting.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                imgSetting.setScale(1.1f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                imgSetting.setScale(1f);
                // A new dialog is built on every release, with enableBg set before it is shown.
                final SettingDialog dialog = new SettingDialog(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f);
                dialog.enableBg = true;
                dialog.showDialog(MainHud.this);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(new CoronaButton(MyGdxGame.V_WIDTH-220,MyGdxGame.V_HEIGHT-150));
    }

    @Override
    public void act(float delta) {
        // frameCount is raised first, so calls 1 to 19 pass 1/60 s whatever delta is, and from the
        // 20th call on the real delta is used.
        frameCount++;
        // Fixed step for the first frames
        super.act(frameCount < 20 ? 1 / 60f : delta);
    }
}
