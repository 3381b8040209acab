/*
 * Draws a brief slash mark where a virus is cut, aimed along the current swipe direction. It
 * starts thin and stretched at scale (0.2, 2), settles to normal size in 0.1 s, then removes
 * itself.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import static ir.valdarix.asghari.corona.CoronaScreen.ins;

public class Spark extends Image {

    public Spark(float x, float y, String region) {
        super(ins.atlas.findRegion(region));
        setPosition(x, y, Align.center);
        setOrigin(Align.center);
        setScale(0.2f, 2);
        // vectorTouch[0] is the newest swipe point and vectorTouch[1] the previous one, so (dx,
        // dy) is the latest swipe step in stage coordinates.
        float dx = ins.vectorTouch[0].x - ins.vectorTouch[1].x;
        float dy = ins.vectorTouch[0].y - ins.vectorTouch[1].y;
        float alpha = (float) (Math.atan2(dy, dx)*180/Math.PI);
        // atan2 gives the step angle in degrees. Adding 90 turns the image's stretched vertical
        // axis onto that line. For example, a rightward step (dx=10, dy=0) gives alpha 0 and
        // rotation 90, so the long axis lies horizontal.
        setRotation(alpha + 90);

        addAction(Actions.sequence(
                Actions.scaleTo(1, 1, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                })
        ));
    }

}
