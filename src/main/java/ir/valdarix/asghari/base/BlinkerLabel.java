/*
 * Label that switches forever between two colours, changing every duration seconds.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class BlinkerLabel extends Label {
    public BlinkerLabel(CharSequence text, final BitmapFont font, final Color color1, final Color color2, float duration) {
        super(text, new LabelStyle(font, color1));
        addAction(Actions.forever(Actions.delay(duration, Actions.run(new Runnable() {
            boolean colorOne;

            @Override
            public void run() {

                // The label starts in color1. colorOne begins false, so the first run sets color2,
                // and each later run flips the colour back and forth.
                setStyle(new LabelStyle(font, colorOne ? color1 : color2));
                colorOne = !colorOne;
            }
        }))));
    }
}
