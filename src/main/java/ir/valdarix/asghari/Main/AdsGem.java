/*
 * Shows a gem icon with its gem count in brown digits converted by Farsi.num2farsi, and pulses it
 * forever between normal and 1.3× scale, a quarter second each way. Billboard places one on itself
 * while a reward waits to be collected.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class AdsGem extends Sprite2 {
    public AdsGem(float x, float y, int gems) {
        super(x, y, MyGdxGame.game.asset.textureAtlas.findRegion("temp_gem"));
        setTransform(true);
        // With the origin at the bottom edge, the pulse grows upward.
        setOrigin(Align.bottom);

        Label.LabelStyle style = new Label.LabelStyle(MyGdxGame.game.asset.font30, Color.BROWN);
        String text = Farsi.num2farsi(""+gems);
        Label label = new Label(text, style);
        label.setPosition(getWidth()/2, 60, Align.center);
        addActor(label);

        addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.25f), Actions.scaleTo(1f, 1f, 0.25f))));
    }
}
