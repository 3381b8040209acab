/*
 * Shows the mode's start menu, a non-movable 800 by 200 dialog with three match buttons, a close
 * button and help, profile and settings icons, all of which report touches back to this class
 * through onTouch. showDialog must be called to put it on a stage, because it is what adds the dim
 * backdrop beneath the menu. setVisible and remove keep that backdrop in step with the menu. The
 * close button returns to the main screen. Every other button first requires a network connection
 * and then opens the matching window or dialog on the mode's hud.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.Main.MainScreen;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.LoadingDialog;
import ir.valdarix.asghari.base.OkDialog;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class CoronaMenu extends Dialog implements Sprite2.TouchListener {
    private Dialog bgDialog;
    /**
     * Compared by identity in onTouch to decide which match size to start.
     */
    private ButtonSprite btn2Player, btn5Player, btn10Player;
    private ButtonSprite sptClose;
    private Image bgLeft, bgRight;

    public CoronaMenu() {
        // Icon buttons are told apart by tag in onTouch, while the match and close buttons are
        // told apart by reference.
        super("", MyGdxGame.game.asset.skin);
        setTransform(false);
        // Clipping is off so the icon row at y 300, above the 200-high body, is still drawn.
        setClip(false);
        setKeepWithinStage(false);
        setMovable(false);
        setSize(800, 200);
        // This 800 by 200 dialog is centred on the virtual screen.
        setPosition(MyGdxGame.V_WIDTH * 0.5f, MyGdxGame.V_HEIGHT * 0.5f, Align.center);

        // Runs after setSize because every button position is derived from getWidth and getHeight.
        createButtons();
    }

    /**
     * The backdrop is 50 larger than the stage each way and centred on it, so it covers every
     * edge. A 1280 by 720 stage gets a 1330 by 770 backdrop. It is added before the menu so that
     * it sits beneath it in draw order.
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
        // bgDialog is null until showDialog runs.
        if(bgDialog != null)
            bgDialog.setVisible(visible);
        super.setVisible(visible);
    }

    /**
     * Needs CoronaScreen.ins with its atlas already loaded, since the match buttons take their
     * region from it. With the size of 800 by 200, the match buttons sit at x 150, 400 and 650,
     * 250 apart, and the icons sit at x 300, 400 and 500 on y 300.
     */
    public void createButtons() {
        // Removes any close button from an earlier call before a new one is made.
        if(sptClose != null)
            sptClose.remove();
        // Placed at the dialog's width and height, that is (800, 200), its top-right corner.
        sptClose = new ButtonSprite(getWidth(), getHeight(),
                "", MyGdxGame.game.asset.skin.getRegion("close"), this);
        addActor(sptClose);

        btn2Player = new ButtonSprite(150, 100, Farsi.Text("مسابقه دو نفره"),
                CoronaScreen.ins.atlas.findRegion("select_blue"), this);
        addActor(btn2Player);

        btn5Player = new ButtonSprite(400, 100, Farsi.Text("مسابقه پنج نفره"),
                CoronaScreen.ins.atlas.findRegion("select_blue"), this);
        addActor(btn5Player);

        btn10Player = new ButtonSprite(650, 100, Farsi.Text("مسابقه ده نفره"),
                CoronaScreen.ins.atlas.findRegion("select_blue"), this);
        addActor(btn10Player);

        ButtonSprite btnHelp = new ButtonSprite(getWidth() / 2 - 100, 300,
                Farsi.Text(""), MyGdxGame.game.asset.textureAtlas.findRegion("help"), this);
        btnHelp.setTag(10);
        addActor(btnHelp);

        ButtonSprite btnProfile = new ButtonSprite(getWidth() / 2, 300,
                Farsi.Text(""), MyGdxGame.game.asset.textureAtlas.findRegion("profile"), this);
        btnProfile.setTag(15);
        addActor(btnProfile);

        ButtonSprite btnSetting = new ButtonSprite(getWidth() / 2 + 100, 300,
                Farsi.Text(""), MyGdxGame.game.asset.textureAtlas.findRegion("setting"), this);
        btnSetting.setTag(20);
        addActor(btnSetting);


    }

    @Override
    public boolean remove() {
        // Each companion actor is removed only if it exists, before the menu itself leaves the
        // stage.
        if(bgDialog != null)
            bgDialog.remove();
        if(bgRight != null)
            bgRight.remove();
        if(bgLeft != null)
            bgLeft.remove();
        return super.remove();
    }

    @Override
    public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 actor) {
        // Only touchDown is handled, so each press acts once.
        if(InputEvent.Type.touchDown == event.getType()) {
            if(actor == sptClose) {
                // The screen switch is deferred 0.1 seconds, so the loading dialog can be drawn
                // for at least one frame before the new MainScreen is built and the current screen
                // is disposed.
                CoronaScreen.ins.hud.addActor(new LoadingDialog());
                CoronaScreen.ins.hud.addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        MainScreen mainScreen = new MainScreen();
                        MyGdxGame.game.getScreen().dispose();
                        MyGdxGame.game.setScreen(mainScreen);
                    }
                })));
            } else {
                // This check comes before every button except close, including help, profile and
                // settings.
                if (!MyGdxGame.game.operator.isNetworkConnected()) {
                    OkDialog okDialog = new OkDialog(Farsi.Text("اینترنت وصل نیست"),
                            Farsi.Text("خب"), null);
                    okDialog.enableBg = true;
                    okDialog.showDialog(CoronaScreen.ins.hud);
                    return;
                }

                // Each match button opens a MatchWindow for its player count and closes the menu.
                // Help, profile and settings leave the menu open underneath.
                if (actor == btn2Player) {
                    new MatchWindow(null, 2).showDialog(CoronaScreen.ins.hud, true);
                    remove();
                } else if (actor == btn5Player) {
                    new MatchWindow(null, 5).showDialog(CoronaScreen.ins.hud, true);
                    remove();
                } else if (actor == btn10Player) {
                    new MatchWindow(null, 10).showDialog(CoronaScreen.ins.hud, true);
                    remove();
                } else if (actor.getTag() == 10) {
                    new HelpDialog().showDialog(CoronaScreen.ins.hud, true);
                } else if (actor.getTag() == 15) {
                    new ProfileDialog().showDialog(CoronaScreen.ins.hud, true);
                } else if (actor.getTag() == 20) {
                    CoronaSettingDialog dialog =
                            new CoronaSettingDialog(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f);
                    dialog.enableBg = true;
                    dialog.showDialog(CoronaScreen.ins.hud);
                }
            }
        }
    }
}
