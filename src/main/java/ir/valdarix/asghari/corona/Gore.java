/*
 * Short-lived splatter image. It picks one of two gore regions at random, tints it by a color code
 * and turns it to a random angle about its center. It then fades out over 5 seconds and removes
 * itself from its parent.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

public class Gore extends Image {
    public Gore(float x, float y, int color) {
        // nextInt(2) picks region index 0 or 1.
        super(CoronaScreen.ins.atlas.findRegion("gore" , new Random().nextInt(2)));

        setPosition(x, y, Align.center);
        setColor(getGoreColor(color));
        setOrigin(Align.center);
        setRotation(new Random().nextInt(360) );
        addAction(Actions.sequence(Actions.fadeOut(5f , Interpolation.sineIn), Actions.run(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        })));
    }

    /**
     * Codes 0 to 6 and 50 have their own tint. Any other value falls back to white, which leaves
     * the region's own colors unchanged.
     */
    private Color getGoreColor(int color) {
        switch (color){
            case 0:   return   Color.valueOf("d83775");
            case 1:   return   Color.valueOf("6a9905");
            case 2:   return   Color.valueOf("1b84d8");
            case 3:   return   Color.valueOf("eea410");
            case 4:   return   Color.valueOf("a3c30f");
            case 5:   return   Color.valueOf("e77000");
            case 6:   return   Color.valueOf("f57621");
            case 50:  return   Color.valueOf("eb0000");
            default:  return Color.valueOf("ffffff");
        }
    }
}
