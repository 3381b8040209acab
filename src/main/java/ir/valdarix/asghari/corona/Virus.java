/*
 * A flying virus that the player slices by swiping. It launches from below the screen (y = -150)
 * at a random x in [400, 1400). It drifts to another random x over 2 * timeTravel while rising
 * 600–799 px and falling back, and it spins the whole time. Each frame, act checks whether the
 * shared touch point from SwipeHandler is over it. If so, it scores, spawns effects and leaves
 * both virusList and the stage. A virus that finishes its flight unsliced costs a heart unless
 * slow motion is on or disable is set.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.base.ParticleEffectActor;

import java.util.Random;

import static ir.valdarix.asghari.corona.CoronaScreen.ins;

public class Virus extends Image {

    private int index;
    public boolean disable;

    public Virus(int index, float timeTravel) {
        super(ins.atlas.findRegion("virus" + index));
        this.index = index;
        final int x = new Random().nextInt(1000) + 400;
        setPosition(x, -150, Align.center);
        // dx is a relative offset, so the end x is again in [400, 1400).
        final int dx = new Random().nextInt(1000) + 400 - x;
        final int rise = new Random().nextInt(200) + 600;
        // One full turn takes 1 to 10 seconds.
        int spinTime = new Random().nextInt(10) + 1;

        setOrigin(Align.center);
        addAction(Actions.forever(Actions.rotateBy(360, spinTime)));
        // The rise and fall each take timeTravel, so the virus is back at y = -150 exactly when
        // the 2 * timeTravel horizontal move ends.
        addAction(Actions.sequence(Actions.moveBy(0, rise, timeTravel, Interpolation.sineOut), Actions.moveBy(0, -rise, timeTravel, Interpolation.sineIn)));
        addAction(Actions.sequence(Actions.moveBy(dx, 0, timeTravel * 2), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (!CoronaStage.isSlow && !disable) {
                    ins.hud.heart.removeHealth();
                    ins.sounds.get("fail.mp3").play(ins.soundVolume);
                }
                // Removal from virusList happens in both the sliced and unsliced paths, so the
                // list only holds viruses still in flight.
                ins.stage.virusList.remove(Virus.this);
                Virus.this.remove();
            }
        })));
    }

    @Override
    public void act(float delta) {
        // A hit needs an active swipe, normal speed and a running game. The touch point must also
        // fall inside the padded bounds checked by isOverlaps.
        if (ins.swiping && !CoronaStage.isSlow && isOverlaps(ins.vectorTouch[0]) && !ins.hud.isFinish) {
            getStage().addActor(new Spark(getX(Align.center), getY(Align.center), "spark"));
            ins.stage.goreLayer.addActor(new Gore(getX(Align.center), getY(Align.center), index));
            ins.stage.virusList.remove(Virus.this);
            ins.hud.addScore(1);
            particle();
            remove();

            // This counts kills toward the combo below. The combo state is shared through ins, so
            // every virus reads and resets the same counter and timer.
            ins.killedInLimitTime++;
            ins.playKillSound();
        }

        // three kills within half a second give a bonus (CoronaStage.act advances the timer)
        if (ins.limitTimer <= 0.5f) {
            // Once the timer passes 0.5 s, the combo window is restarted rather than carried over,
            // even if some kills were counted.
            if (ins.killedInLimitTime >= 3) {
                ins.sounds.get("reward4.mp3").play(ins.soundVolume);
                ins.stage.addActor(new Reward(getX(Align.center), getY(Align.center) + 50, "+10"));
                ins.hud.addScore(10);
                ins.killedInLimitTime = 0;
                ins.limitTimer = 0f;
            }
        } else {
            ins.limitTimer = 0;
            ins.killedInLimitTime = 0;
        }
        super.act(delta);
    }

    public void particle() {
        // ParticleEffect's copy constructor gives each burst its own emitter state, so
        // simultaneous bursts from the same template do not interfere.
        ParticleEffect effect = new ParticleEffect(ins.virusEffects[index]);
        ParticleEffectActor effectActor = new ParticleEffectActor(effect);
        effectActor.setPosition(getX(Align.center), getY(Align.center));
        ins.stage.particleLayer.addActor(effectActor);
        effectActor.removeAfter(2);
    }

    private boolean isOverlaps(Vector2 coord) {
        // The point is copied because stageToLocalCoordinates overwrites its argument, and the
        // shared vectorTouch[0] must stay in stage space.
        Vector2 coor = new Vector2(coord.x, coord.y);
        stageToLocalCoordinates(coor);
        // Local coordinates already undo position and rotation, and the test adds a 10 px margin.
        // For example, a 100 px wide virus is hit for local x in (-10, 110).
        return coor.x > -10 && coor.x < this.getWidth() + 10 && coor.y > -10 && coor.y < this.getHeight() + 10;
    }

    @Override
    public boolean remove() {
        return super.remove();
    }
}
