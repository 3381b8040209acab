/*
 * Shows a short-lived text popup, such as the "+10" combo bonus, that springs from zero to full
 * size with an elastic ease and removes itself from its parent 2.5 seconds after creation.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import static ir.valdarix.asghari.corona.CoronaScreen.ins;

public class Reward extends Group {
    public Reward(float x, float y, String str) {
        setPosition(x, y);

        Label l = new Label(str, new Label.LabelStyle(ins.font, Color.WHITE));
        l.setAlignment(Align.center);
        l.setAlignment(Align.center, Align.center);
        // Centring the label on the group's local origin means the group's scale, applied about
        // that origin, grows the text outward from (x, y).
        l.setPosition(0, 0, Align.center);
        addActor(l);

        setScale(0);
        // Only the grow-in duration is scaled by CoronaStage.slowDeltaTime; the removal delay
        // below is a fixed 2.5 s.
        addAction(Actions.scaleTo(1, 1, 1* CoronaStage.slowDeltaTime, new Interpolation.ElasticOut(2f, 5, 10, 1.5f)));
        addAction(Actions.delay(2.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                Reward.this.remove();
            }
        })));
    }
}
