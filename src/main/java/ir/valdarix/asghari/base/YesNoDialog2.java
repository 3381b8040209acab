package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;

/**
 * Dialog box with a message and yes and no buttons with custom captions.
 * When one of the buttons is released, the dialog is removed and the listener is notified.
 */
public class YesNoDialog2 extends Dialog {

    /**
     * Yes button key.
     */
    public static final int YES = 1;
    /**
     * No button key.
     */
    public static final int NO = 2;
    /**
     * Created in showDialog. It stays null if the dialog is put on a stage some other way.
     */
    private Dialog bgDialog;

    /**
     * Creates the dialog.
     *
     * @param text     The message shown in the dialog.
     * @param yesText  Caption of the yes button.
     * @param noText   Caption of the no button.
     * @param listener Receives the clicked button key.
     */
    public YesNoDialog2(String text, String yesText, String noText, final Listener listener) {
        super("", MyGdxGame.game.asset.skin);
        Label.LabelStyle labelStyle = new Label.LabelStyle(MyGdxGame.game.asset.font26, Color.BROWN);
        Label lblDescription = new Label(text, labelStyle);
        // 300 beyond the message width leaves room for the two buttons placed 115 either side of
        // center. A 200-wide message gives a 500-wide dialog.
        setSize(lblDescription.getPrefWidth() + 300, 250);
        setPosition(MyGdxGame.V_WIDTH / 2.0f, MyGdxGame.V_HEIGHT / 2.0f, Align.center);

        lblDescription.setPosition(getWidth() / 2, getHeight() / 2 + 50, Align.center);
        addActor(lblDescription);
        ButtonSprite btnYes = new ButtonSprite(getWidth() / 2 + 115, getHeight() / 2 - 50,
                yesText, MyGdxGame.game.asset.skin.getRegion("ok_green"), new Sprite2.TouchListener() {

            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite2) {
                // A release counts even outside the button, because scene2d sends touchUp to the
                // listener that accepted the press.
                if (InputEvent.Type.touchUp == event.getType()) {
                    remove();
                    // getName here is the dialog's name.
                    listener.onClick(YES, getName());
                }
            }
        });
        addActor(btnYes);
        ButtonSprite btnNo = new ButtonSprite(getWidth() / 2 - 115, getHeight() / 2 - 50,
                noText, MyGdxGame.game.asset.skin.getRegion("ok_red"), new Sprite2.TouchListener() {

            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite2) {
                if (InputEvent.Type.touchUp == event.getType()) {
                    remove();
                    listener.onClick(NO, getName());
                }
            }
        });
        addActor(btnNo);
    }

    /**
     * Adds a dimmed background and then this dialog to the stage.
     *
     * @param stage The stage to show the dialog on.
     */
    public void showDialog(Stage stage) {
        bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
        // After centering, the backdrop reaches 25 past each stage edge and is drawn as
        // half-transparent black.
        bgDialog.setSize(stage.getWidth() + 50, stage.getHeight() + 50);
        bgDialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
        bgDialog.setColor(0, 0, 0, 0.5f);
        bgDialog.setTransform(false);
        // Order matters: the backdrop must be added first so it draws beneath the dialog.
        stage.addActor(bgDialog);
        stage.addActor(this);
    }

    @Override
    public boolean remove() {
        // The backdrop goes too, whichever way the dialog is removed.
        if (bgDialog != null)
            bgDialog.remove();
        return super.remove();
    }

    public interface Listener {
        void onClick(int which, String name);

    }
}
