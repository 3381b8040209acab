/*
 * Creates a spark image at a point and aims it along the line from touch point 1 to touch point 0
 * of CoronaScreen.ins.vectorTouch, with a random tilt of up to 10 degrees. It starts squashed at
 * scale 0.2 by 2 and grows to normal size over 0.2 seconds.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

public class CoronaSpark extends Image {
    public CoronaSpark(float posX, float posY,String region) {
        super(CoronaScreen.ins.atlas.findRegion(region));
        setPosition(posX,posY, Align.center);
        setOrigin(Align.center);
        setScale(0.2f,2);

        float sourceX = CoronaScreen.ins.vectorTouch[0].x;
        float sourceY = CoronaScreen.ins.vectorTouch[0].y;
        float centerX = CoronaScreen.ins.vectorTouch[1].x;
        float centerY = CoronaScreen.ins.vectorTouch[1].y;
        // atan2 gives radians and the factor converts them to degrees; for example, a source at
        // (10,10) and a centre at (0,0) give 45.
        float angle = (float) (Math.atan2(sourceY - centerY, sourceX - centerX) * 180 / Math.PI);

        // nextInt(20)-10 gives an offset from -10 to 9 degrees.
        setRotation(angle+new Random().nextInt(20)-10);
        addAction(Actions.scaleTo(1,1,0.2f));
    }

    @Override
    public void act(float delta) {
        // The real delta is ignored, so every call moves the scale animation on by 1/60 s and its
        // length depends on the frame rate.
        super.act(1f/60);
    }
}
