/*
 * Shows the in-game pause dialog with three stacked buttons: resume, finish and settings, each
 * acting on touchUp. Like the start menu, it adds a dim backdrop sized past the stage before
 * adding itself. Its remove also clears the hud's pauseDialog field, so every way of closing it
 * drops that reference.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class CoronaPauseDialog extends Dialog {
    private Dialog bgDialog;

    public CoronaPauseDialog() {
        super("", MyGdxGame.game.asset.skin);
        setClip(false);
        setTransform(false);
        setKeepWithinStage(false);

        setSize(300, 400);
        // The buttons are centred at x 150 and stacked at y 300, 200 and 100 within the 300 by 400
        // body.
        setPosition(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f, Align.center);

        addActor(new ButtonSprite(getWidth() / 2, 300, Farsi.Text("ادامه"), MyGdxGame.game.asset.skin.getRegion("ok_green"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 actor) {
                if (event.getType() == InputEvent.Type.touchUp) {
                    // Unpauses the game stage before the dialog goes away.
                    CoronaScreen.ins.stage.pause = false;
                    CoronaPauseDialog.this.remove();
                }
            }
        }));

        addActor(new ButtonSprite(getWidth() / 2, 200, Farsi.Text("اتمام"), MyGdxGame.game.asset.skin.getRegion("ok_red"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 actor) {
                if (event.getType() == InputEvent.Type.touchUp) {
                    // Finish removes the dialog first, which also clears hud.pauseDialog, and then
                    // returns to the main menu. It adds the hud's gem count for this round to the
                    // stored total, so a stored 40 plus 7 collected becomes 47.
                    CoronaPauseDialog.this.remove();
                    CoronaScreen.ins.hud.showMainMenu(false);
                    int totalGems = MyGdxGame.game.gameData.getUserInt("gem") + CoronaScreen.ins.hud.gem.get();
                    MyGdxGame.game.gameData.putUser("gem", totalGems, true);
                }
            }
        }));

        addActor(new ButtonSprite(getWidth() / 2, 100, Farsi.Text("تنظیمات"), MyGdxGame.game.asset.skin.getRegion("ok_purple"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 actor) {
                if (event.getType() == InputEvent.Type.touchUp) {
                    // Opens the settings on whichever stage holds this dialog, on top of it, and
                    // leaves the pause dialog open.
                    new CoronaSettingDialog(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f).showDialog(CoronaPauseDialog.this.getStage());
                }
            }
        }));
    }

    public void showDialog(Stage stage) {
        bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
        // Overscans the stage by 50 in each dimension and centres on it, so the translucent black
        // covers the whole view behind the dialog.
        bgDialog.setSize(stage.getWidth() + 50, stage.getHeight() + 50);
        bgDialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
        bgDialog.setColor(0, 0, 0, 0.5f);

        stage.addActor(bgDialog);
        stage.addActor(this);
    }

    @Override
    public boolean remove() {
        if(bgDialog != null)
            bgDialog.remove();

        // Runs on every removal, from either button or from outside code.
        CoronaScreen.ins.hud.pauseDialog = null;
        return super.remove();
    }
}
