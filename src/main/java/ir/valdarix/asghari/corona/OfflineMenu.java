/*
 * Small offline menu with start, exit-to-main-screen and help buttons, all sending touches to its
 * own onTouch, which picks the action by the button's tag. showDialog puts a half-transparent
 * backdrop on the stage beneath the menu, and remove and setVisible keep that backdrop in step
 * with the menu.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.Main.MainScreen;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.LoadingDialog;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class OfflineMenu extends Dialog implements Sprite2.TouchListener {
    private Dialog bgDialog;

    public OfflineMenu() {
        super("", MyGdxGame.game.asset.skin);

        this.setTransform(false);
        this.setClip(false);
        this.setKeepWithinStage(false);
        this.setMovable(false);
        this.setSize(400, 300);
        this.setPosition(MyGdxGame.V_WIDTH * .5f, MyGdxGame.V_HEIGHT * .5f, Align.center);

        createButtons();
    }

    /**
     * Use this instead of a plain addActor to get the backdrop; adding the backdrop first keeps it
     * drawn under the menu.
     */
    public void showDialog(Stage stage) {
        bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
        bgDialog.setSize(stage.getWidth() + 50, stage.getHeight() + 50);
        bgDialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
        bgDialog.setColor(0, 0, 0, .5f);
        bgDialog.setTransform(false);
        stage.addActor(bgDialog);
        stage.addActor(this);
    }

    @Override
    public void setVisible(boolean visible) {
        // bgDialog is null until showDialog runs, so before then only the menu itself changes.
        if (bgDialog != null)
            bgDialog.setVisible(visible);
        super.setVisible(visible);
    }

    public void createButtons() {
        ButtonSprite btn;
        btn = new ButtonSprite(getWidth() / 2, 200, Farsi.Text("شروع"), MyGdxGame.game.asset.skin.getAtlas().findRegion("ok_blue"), this);
        this.addActor(btn);
        btn.setTag(1);

        btn = new ButtonSprite(getWidth() / 2, 100, Farsi.Text("سرخیابون"), MyGdxGame.game.asset.skin.getAtlas().findRegion("ok_red"), this);
        this.addActor(btn);
        btn.setTag(0);

        // The help button reads CoronaScreen's atlas, so CoronaScreen.ins must exist before this
        // menu is built.
        btn = new ButtonSprite(getWidth(), getHeight(), Farsi.Text(""), CoronaScreen.ins.atlas.findRegion("help"), this);
        btn.setTag(3);
        this.addActor(btn);
    }

    @Override
    public boolean remove() {
        if (bgDialog != null)
            bgDialog.remove();
        return super.remove();
    }

    @Override
    public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 obj) {
        // Acts on touchDown. Tag 0 shows a LoadingDialog and, 0.1 s later, replaces the current
        // screen with MainScreen, disposing the old one first; tag 1 starts a game; tag 3 opens
        // help over the hud.
        if (InputEvent.Type.touchDown == event.getType()) {
            if (obj.getTag() == 0) {
                CoronaScreen.ins.hud.addActor(new LoadingDialog());
                CoronaScreen.ins.hud.addAction(Actions.delay(.1f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        MainScreen scr = new MainScreen();
                        MyGdxGame.game.getScreen().dispose();
                        MyGdxGame.game.setScreen(scr);
                    }
                })));
            } else if (obj.getTag() == 1) {
                // MainWindow passes 2, 5 or 10 here; this menu passes 0.
                CoronaScreen.ins.newGame(0);
                this.remove();
            } else if (obj.getTag() == 2) {
                this.remove();
            } else if(obj.getTag() == 3) {
                new HelpDialog().showDialog(CoronaScreen.ins.hud, true);
            }
        }
    }
}
