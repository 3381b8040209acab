/*
 * Full-screen translucent overlay built like the loading dialog, but its center shows the
 * "loading" region from CoronaScreen's atlas spinning, in place of a text label.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.corona.CoronaScreen;

public class LoadingOnlineDialog extends Dialog {
    public LoadingOnlineDialog() {
        super("", MyGdxGame.game.asset.skin);
        setClip(false);
        setTransform(false);
        setKeepWithinStage(false);
        setSize(MyGdxGame.V_WIDTH + 50, MyGdxGame.V_HEIGHT + 50);
        setPosition(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f, Align.center);
        setColor(0, 0, 0, .75f);

        Image spr = new Image(CoronaScreen.ins.atlas.findRegion("loading"));
        // The center origin makes the spinner turn in place; the action below rotates it by -360
        // degrees, one full clockwise turn, every second, forever.
        spr.setOrigin(Align.center);
        spr.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        this.addActor(spr);
        spr.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
        addActor(spr);

    }
}
