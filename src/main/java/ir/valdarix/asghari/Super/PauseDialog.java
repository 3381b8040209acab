/*
 * Pause menu dialog with four buttons: resume, restart the current level, open settings, and
 * return to the main screen. showDialog places a semi-transparent dark backdrop on the stage and
 * then this dialog. The overridden remove takes the backdrop down along with the dialog. Resuming
 * clears the pause flag on BaseScreen.inc.stage, the shared game state that the buttons act on.
 */
package ir.valdarix.asghari.Super;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.Main.MainScreen;
import ir.valdarix.asghari.Main.SettingDialog;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.LoadingDialog;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class PauseDialog extends Dialog {

    private Dialog bgDialog;

    public PauseDialog() {
        super("", MyGdxGame.game.asset.skin);
        setClip(false);
        setTransform(false);
        setKeepWithinStage(false);
        setSize(300, 460);
        setPosition(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2, Align.center);

        addActor(new ButtonSprite(getWidth() / 2, 370, Farsi.Text("ادامه"), MyGdxGame.game.asset.skin.getRegion("ok_green"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                // The listener receives other event types too, and only touchUp triggers the
                // action.
                if (event.getType() == InputEvent.Type.touchUp) {
                    BaseScreen.inc.stage.pause = false;
                    PauseDialog.this.remove();
                }
            }
        }));

        addActor(new ButtonSprite(getWidth() / 2, 270, Farsi.Text("دوباره"), MyGdxGame.game.asset.skin.getRegion("ok_blue"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                if (event.getType() == InputEvent.Type.touchUp) {
                    BaseScreen.inc.stage.startNewGame(BaseScreen.inc.level);
                }
            }
        }));

        addActor(new ButtonSprite(getWidth() / 2, 170, Farsi.Text("تنظیمات"), MyGdxGame.game.asset.skin.getRegion("ok_purple"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                if (event.getType() == InputEvent.Type.touchUp) {
                    // The settings dialog is shown on the same stage that currently holds this
                    // pause dialog.
                    SettingDialog dlg = new SettingDialog(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2);
                    dlg.showDialog(PauseDialog.this.getStage());
                }
            }
        }));

        addActor(new ButtonSprite(getWidth() / 2, 70, Farsi.Text("سر خیابون"), MyGdxGame.game.asset.skin.getRegion("ok_red"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                if (event.getType() == InputEvent.Type.touchUp) {
                    // A loading dialog is added to the HUD first. The screen switch is delayed 0.5
                    // s through a HUD action, which gives that dialog time on screen before the
                    // new screen is built.
                    BaseScreen.inc.hud.addActor(new LoadingDialog());
                    BaseScreen.inc.hud.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            MainScreen newScreen = new MainScreen();
                            Screen oldScreen = MyGdxGame.game.getScreen();
                            // The new MainScreen is constructed before the old screen is disposed
                            // and replaced.
                            oldScreen.dispose();
                            MyGdxGame.game.setScreen(newScreen);
                        }
                    })));
                }
            }
        }));
    }

    public void showDialog(Stage stage) {
        bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
        // The backdrop is 50 units larger than the stage in each dimension and centered, so it
        // overhangs each edge by 25 and covers the whole view.
        bgDialog.setSize(stage.getWidth() + 50, stage.getHeight() + 50);
        bgDialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
        bgDialog.setColor(.0f, .0f, .0f, 0.5f);
        // Adding the backdrop before this dialog puts it lower in the stage's draw order, so it
        // darkens everything except the menu.
        stage.addActor(bgDialog);
        stage.addActor(this);
    }

    @Override
    public boolean remove() {
        // bgDialog stays null if showDialog was never called, and this check covers that case.
        if (bgDialog != null)
            bgDialog.remove();
        return super.remove();
    }
}
