/*
 * Full-screen blocking overlay: a 75% opaque black dialog, 50 units larger than the virtual screen
 * and centered on it, with a white font40 label centered inside.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.tools.Farsi;

public class LoadingDialog extends Dialog {
    public LoadingDialog() {
        super("", MyGdxGame.game.asset.skin);
        setClip(false);
        setTransform(false);
        // Not kept within the stage, so the oversized box is not pulled back to the stage bounds.
        setKeepWithinStage(false);
        setSize(MyGdxGame.V_WIDTH + 50, MyGdxGame.V_HEIGHT + 50);
        setPosition(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2, Align.center);
        setColor(0, 0, 0, .75f);

        Label title = new Label(Farsi.Text("درحال بارگذاری..."), new Label.LabelStyle(MyGdxGame.game.asset.font40, Color.WHITE));
        title.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        addActor(title);

    }
}
