/*
 * A modal confirmation dialog with a message and two buttons whose captions come from Farsi.Text.
 * Releasing either button removes the dialog, together with its dim background, and then calls the
 * listener with YES or NO and the dialog's name. The background is created only by showDialog,
 * which must be used to get the dimmed backdrop.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.tools.Farsi;

public class YesNoDialog extends Dialog {

    public static final int YES = 1;
    public static final int NO = 2;
    private Dialog bgDialog;

    public YesNoDialog(String text, final Listener listener) {
        super("", MyGdxGame.game.asset.skin);
        Label.LabelStyle labelStyle = new Label.LabelStyle(MyGdxGame.game.asset.font26, Color.BROWN);
        Label lblDescription = new Label(text, labelStyle);
        // The width grows with the message: a 200-pixel label gives a 500-pixel dialog, with the
        // buttons placed 115 pixels either side of its centre.
        setSize(lblDescription.getPrefWidth() + 300, 250);
        setPosition(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2, Align.center);
        lblDescription.setPosition(getWidth() / 2,getHeight() / 2 + 50 , Align.center);
        addActor(lblDescription);
        ButtonSprite btnYes = new ButtonSprite(getWidth() / 2 + 115, getHeight() / 2 - 50,
                Farsi.Text("بله"), MyGdxGame.game.asset.skin.getRegion("ok_green"), new Sprite2.TouchListener() {

            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite2) {
                if (InputEvent.Type.touchUp == event.getType()) {
                    // The listener has no getName or remove of its own, so these calls reach the
                    // dialog; removing first lets the listener open another dialog without this
                    // one still on the stage.
                    remove();
                    listener.onClick(YES, getName());
                }
            }
        });
        addActor(btnYes);
        ButtonSprite btnNo = new ButtonSprite(getWidth() / 2 - 115, getHeight() / 2 - 50,
                Farsi.Text("خیر"), MyGdxGame.game.asset.skin.getRegion("ok_red"), new Sprite2.TouchListener() {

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

    public void showDialog(Stage stage) {
        bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
        // The backdrop is 50 pixels larger than the stage and centred, so it covers the whole
        // stage with 25 pixels to spare on each side.
        bgDialog.setSize(stage.getWidth() + 50, stage.getHeight() + 50);
        bgDialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
        bgDialog.setColor(0, 0, 0, 0.5f);
        bgDialog.setTransform(false);
        stage.addActor(bgDialog);
        // Adding the backdrop before the dialog makes the dialog draw and receive touches above
        // it.
        stage.addActor(this);
    }

    @Override
    public boolean remove() {
        // Also removes the backdrop, so both button handlers clear the dim layer; without
        // showDialog there is none to remove.
        if (bgDialog != null)
            bgDialog.remove();
        return super.remove();
    }

    public interface Listener {
        void onClick(int which, String name);

    }
}
