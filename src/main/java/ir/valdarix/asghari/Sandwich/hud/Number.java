/*
 * Floating text label that appears centered on a given point, rises 50 units while fading out over
 * two seconds, and detaches itself from its parent once the rise ends.
 */
package ir.valdarix.asghari.Sandwich.hud;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class Number extends Label {
    public Number(float x,float y,CharSequence charSequence,Skin skin){
        super(charSequence, skin);
        setPosition(x,y,Align.center);
        addAction(Actions.fadeOut(2));
        addAction(Actions.sequence(Actions.moveBy(0,50,2), Actions.run(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        })));
    }
}
