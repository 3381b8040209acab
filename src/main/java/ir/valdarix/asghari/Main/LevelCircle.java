/*
 * Builds a badge that shows a level number in gold Farsi digits, pops in after a given delay and
 * takes no touches. It keeps itself behind the other children of whatever group it joins.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class LevelCircle extends Sprite2 {
    public LevelCircle(float x, float y, int level,float delay) {
        super(x, y, MyGdxGame.game.asset.textureAtlas.findRegion("level_circle"));
        setOrigin(Align.bottom);
        Label label = new Label(Farsi.num2farsi(level + ""), new Label.LabelStyle(MyGdxGame.game.asset.font40, Color.GOLD));
        label.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(label);
        // Scale only applies while transform is on. The badge grows from 0 to full size with an
        // elastic ease about its bottom origin, and transform is switched off once the scale is
        // back at 1.
        setTransform(true);
        setScale(0);
        addAction(Actions.sequence(Actions.delay(delay),Actions.scaleTo(1,1,1, Interpolation.elasticOut), Actions.run(new Runnable() {
            @Override
            public void run() {
                setTransform(false);
            }
        })));
        // Disabled so it never takes touches meant for actors drawn over it.
        setTouchable(Touchable.disabled);

    }

    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);
        toBack();
    }
}
