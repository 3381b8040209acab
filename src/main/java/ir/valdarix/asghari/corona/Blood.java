/*
 * A white blood cell the player must avoid. It rises from below the screen in a random spinning
 * arc and falls back. If a swipe crosses it, the player loses a heart, gore and a blood particle
 * burst appear, and it leaves both the shared virus list and the stage. If it finishes its flight
 * untouched, it leaves both quietly. The disable flag turns off the swipe check.
 */
package ir.valdarix.asghari.corona;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.base.ParticleEffectActor;

import java.util.Random;

public class Blood extends Image {
    public boolean disable;
    public Blood() {
        super(CoronaScreen.ins.atlas.findRegion("whitebloodcell"));
        // timeTravel is in [1, 1.5) and is the length of each half of the vertical arc. The
        // horizontal move lasts timeTravel * 2, so it ends just as the cell drops back to y -150.
        float timeTravel = (new Random().nextFloat() * 0.5f) + 1;
        // The start x is in [400, 1400), and endX below uses the same range.
        int x = new Random().nextInt(1000) + 400;
        setPosition(x, -150, Align.center);
        int endX = new Random().nextInt(1000) + 400;
        // This is the horizontal drift from the start x to a second random x. For example, x =
        // 500 and endX = 1200 give dx = 700.
        int dx = -x + endX;
        // The peak is 600 to 799 pixels above the start.
        int rise = new Random().nextInt(200) + 600;
        // One full turn takes 1 to 10 whole seconds.
        int spinTime = new Random().nextInt(10) + 1;
        setOrigin(Align.center);
        addAction(forever(Actions.rotateBy(360, spinTime)));
        // Actions added separately run in parallel, so this rise-and-fall happens at the same time
        // as the spin and the horizontal drift below.
        addAction(sequence(Actions.moveBy(0, rise, timeTravel, Interpolation.sineOut), Actions.moveBy(0, -rise,
                timeTravel, Interpolation.sineIn)));
        addAction(sequence(Actions.moveBy(dx, 0, timeTravel * 2), run(new Runnable() {
            @Override
            public void run() {
                // It leaves virusList before the stage so that list walks, such as the one that
                // clears all viruses, no longer see it.
                CoronaScreen.ins.stage.virusList.remove(Blood.this);
                remove();
            }
        })));
    }

    @Override
    public void act(float delta) {
        // A swipe counts only while no slow motion is running, which is the static isSlow flag set
        // by a struck corona, and only while this cell is not disabled.
        if (CoronaScreen.ins.swiping && !CoronaStage.isSlow && isOverlaps(CoronaScreen.ins.vectorTouch[0])
                && !disable) {
            heartAndRemove();
            CoronaScreen.ins.playKillSound();
        }
        super.act(delta);
    }

    /**
     * The touch point is copied because stageToLocalCoordinates overwrites its argument. A hit
     * needs the point inside the bounds with a 10 px inset on every side. For a width of 100,
     * local x must be strictly between 10 and 90.
     */
    private boolean isOverlaps(Vector2 vecTouch) {
        Vector2 vectorTouch = new Vector2(vecTouch.x, vecTouch.y);
        stageToLocalCoordinates(vectorTouch);
        if (vectorTouch.x > 10 && vectorTouch.x < getWidth() - 10
                && vectorTouch.y > 10 && vectorTouch.y < getHeight() - 10)
            return true;
        else
            return false;
    }

    /**
     * The effects are placed at the cell's centre while it is still on the stage. It then leaves
     * the list and the stage.
     */
    public void heartAndRemove() {
        particle();
        CoronaScreen.ins.hud.heart.removeHealth();
        CoronaScreen.ins.stage.goreLayer.addActor(new Gore(getX(Align.center), getY(Align.center),
                100));
        CoronaScreen.ins.stage.virusList.remove(this);
        remove();
    }

    public void particle() {
        ParticleEffect particle = new ParticleEffect(CoronaScreen.ins.bloodEffects);
        ParticleEffectActor particleEffectActor = new ParticleEffectActor(particle);
        particleEffectActor.setPosition(getX(Align.center), getY(Align.center));
        CoronaScreen.ins.stage.particleLayer.addActor(particleEffectActor);
        particleEffectActor.removeAfter(2);
    }
}
