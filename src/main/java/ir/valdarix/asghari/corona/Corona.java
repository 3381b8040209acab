/*
 * A boss virus that flies the same random spinning arc as the other enemies. If it lands without
 * being struck and while not disabled, it plays a fail sound and costs a heart. The first swipe
 * over it starts a set-piece: spawning stops, slow motion starts, the camera zooms in, the
 * background darkens, a Covid19 label appears, and zoomOut is scheduled. Until then, each further
 * swipe scores a point, shakes the camera and flashes the background. The stop flag lets only one
 * hit through per camera move. zoomOut explodes it, clears every virus, restores the camera, speed
 * and a heart, and then restarts spawning.
 */
package ir.valdarix.asghari.corona;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.CameraMoveAndZoomAction;
import ir.valdarix.asghari.base.ParticleEffectActor;

import java.util.Random;

public class Corona extends Image {
    private Covid19 covid19;
    /**
     * While this is true, further hits are ignored. It becomes false only when a camera move ends,
     * so each hit must wait for the previous shake to finish.
     */
    private boolean stop = true;
    public boolean disable;
    /**
     * camToRight flips on every hit. It picks the side of the camera shake and which spark slot is
     * replaced. touched marks that the first strike has happened.
     */
    private boolean camToRight, touched;
    private CoronaSpark spark1, spark2;
    private int hit;
    /**
     * Set by zoomOut so that swipes during the explosion sequence do nothing.
     */
    private boolean readyToDestroy;

    /**
     * timeTravel is the length of each half of the vertical arc. The horizontal move lasts twice
     * as long, so it ends as the virus returns to y -150.
     */
    public Corona(String region, float timeTravel) {
        super(CoronaScreen.ins.atlas.findRegion(region));
        int x = new Random().nextInt(1000) + 400;
        setPosition(x, -150, Align.center);
        int endX = new Random().nextInt(1000) + 400;
        int dx = -x + endX;
        int rise = new Random().nextInt(200) + 600;
        int spinTime = new Random().nextInt(10) + 1;
        setOrigin(Align.center);
        addAction(forever(Actions.rotateBy(360, spinTime)));
        addAction(sequence(Actions.moveBy(0, rise, timeTravel, Interpolation.sineOut), Actions.moveBy(0, -rise,
                timeTravel, Interpolation.sineIn)));
        addAction(sequence(Actions.moveBy(dx, 0, timeTravel * 2), run(new Runnable() {
            @Override
            public void run() {
                // A disabled corona, one flagged when the run finishes, leaves without a sound or
                // a heart loss.
                if (!disable) {
                    CoronaScreen.ins.sounds.get("fail.mp3").play(CoronaScreen.ins.soundVolume);
                    CoronaScreen.ins.hud.heart.removeHealth();
                }
                remove();
            }
        })));
    }

    @Override
    public void act(float delta) {
        // The hit box is 10 px larger than the image on every side, so it is easier to hit than a
        // Blood. This check ignores isSlow.
        if (CoronaScreen.ins.swiping && isOverlaps(CoronaScreen.ins.vectorTouch[0]) && !readyToDestroy
                && !disable) {
            if (!touched) {
                CoronaScreen.ins.playKillSound();
                // The label appears 120 px above the virus centre. Later hits update its text.
                covid19 = new Covid19(getX(Align.center), getY(Align.center) + 120, "Corona");

                getStage().addActor(covid19);
                touched = true;
                // These are static and shared: isSlow also stops Blood hits, and slowDeltaTime
                // scales the durations used here. For example, the background fade below takes
                // 0.07 * 0.7 = 0.049.
                CoronaStage.isSlow = true;
                CoronaStage.slowDeltaTime = 0.07f;
                CoronaScreen.ins.stage.stopSpawn();
                // Clearing the actions drops the spin and the flight, including the landing
                // runnable, so a struck corona can no longer cost a heart. A very slow turn
                // replaces them.
                clearActions();
                addAction(Actions.rotateBy(360, 50));
                CoronaScreen.ins.stage.bg.addAction(Actions.color(new Color(0.2f, 0, 0, 1),
                        CoronaStage.slowDeltaTime * 0.7f));
                CameraMoveAndZoomAction cameraMoveAndZoomAction = CameraMoveAndZoomAction.action(0.25f,
                        getX(Align.center), getY(Align.center), 0.5f, null);
                cameraMoveAndZoomAction
                        .setWorldBounds(-500, -500, 2500, 2020);
                // The camera action runs on this actor. Only when it completes does stop become
                // false, which lets the second and later hits through.
                addAction(sequence(cameraMoveAndZoomAction, run(new Runnable() {
                    @Override
                    public void run() {
                        stop = false;
                    }
                })));
                // This actor always advances its actions by 1/60 per frame, so the 4-second delay
                // lasts 240 frames whatever delta the stage passes in.
                addAction(delay(4, run(new Runnable() {
                    @Override
                    public void run() {
                        zoomOut();
                    }
                })));
                spark();
            } else {
                if (!stop) {
                    CoronaScreen.ins.playKillSound();
                    stop = true;
                    // For example, with camToRight false the direction is 1, so the camera aims 15
                    // px right of the centre, and the next hit aims 15 px left.
                    int direction = camToRight ? -1 : 1;
                    camToRight = !camToRight;
                    CameraMoveAndZoomAction cameraMoveAndZoomAction = CameraMoveAndZoomAction.action(0.10f,
                            getX(Align.center) + (direction * 15), getY(Align.center), 0.5f, null);
                    cameraMoveAndZoomAction
                            .setWorldBounds(-500, -500, 2500, 2020);
                    addAction(
                            sequence(cameraMoveAndZoomAction, run(new Runnable() {

                                @Override
                                public void run() {
                                    stop = false;

                                }
                            })));
                    // The background flashes to a brighter red and then returns to the dark red
                    // set on the first hit.
                    CoronaScreen.ins.stage.bg.addAction(sequence(
                            Actions.color(new Color(0.5f, 0, 0, 1), CoronaStage.slowDeltaTime * 0.1f),
                            Actions.color(new Color(0.2f, 0, 0, 1), 0.007f)));
                    ParticleEffect particle = new ParticleEffect(CoronaScreen.ins.coronaBloodEffect);
                    // The particle actor overrides act with a fixed 1/60 step, so the burst plays
                    // one frame step per frame whatever delta the stage passes.
                    ParticleEffectActor particleEffectActor = new ParticleEffectActor(particle) {
                        @Override
                        public void act(float delta) {
                            super.act(1 / 60f);
                        }
                    };
                    particleEffectActor.setPosition(getX(Align.center), getY(Align.center));
                    CoronaScreen.ins.stage.particleLayer.addActor(particleEffectActor);
                    particleEffectActor.removeAfter(2);
                    spark();
                    // Pre-increment, so the first extra hit shows "Corona 1". covid19 was created
                    // on the first touch, so it is set here.
                    covid19.setText("Corona " + ++hit);
                    CoronaScreen.ins.hud.addScore(1);
                }
            }
        }
        // The delta passed in is replaced by a fixed 1/60, so this actor's actions ignore any
        // change the stage makes to delta.
        super.act(1 / 60f);
    }

    private boolean isOverlaps(Vector2 vecTouch) {
        Vector2 vectorTouch = new Vector2(vecTouch.x, vecTouch.y);
        stageToLocalCoordinates(vectorTouch);
        if (vectorTouch.x > -10 && vectorTouch.x < getWidth() + 10
                && vectorTouch.y > -10 && vectorTouch.y < getHeight() + 10)
            return true;
        else
            return false;
    }

    /**
     * There are two spark slots, chosen by camToRight. A new spark replaces the earlier one in the
     * same slot, so this corona shows at most two sparks.
     */
    private void spark() {
        if (camToRight) {
            if (spark1 != null)
                spark1.remove();
            spark1 = new CoronaSpark(getX(Align.center), getY(Align.center), "spark");
            CoronaScreen.ins.stage.addActor(spark1);
        } else {
            if (spark2 != null)
                spark2.remove();
            spark2 = new CoronaSpark(getX(Align.center), getY(Align.center), "spark");
            CoronaScreen.ins.stage.addActor(spark2);
        }
    }

    @Override
    public boolean remove() {
        if (spark1 != null)
            spark1.remove();
        if (spark2 != null)
            spark2.remove();
        CoronaScreen.ins.stage.virusList.remove(this);
        return super.remove();
    }

    private void zoomOut() {
        CoronaScreen.ins.sounds.get("explosion.mp3").play(CoronaScreen.ins.soundVolume);
        // Both flags block hit handling. The actor is only hidden, not removed, so its action
        // sequence below keeps running.
        readyToDestroy = true;
        stop = true;
        particle();
        createGore();
        setVisible(false);
        if (spark1 != null)
            spark1.setVisible(false);
        if (spark2 != null)
            spark2.setVisible(false);
        // The delays in the sequence add up. The camera and background restore at 0.3, gore
        // repeats at 0.8, speed is restored and viruses cleared at 1.0, a heart is added at 1.5,
        // and slow motion ends with spawning restarted at 3.5.
        addAction(sequence(delay(0.3f, run(new Runnable() {
            @Override
            public void run() {
                covid19.remove();
                // slowDeltaTime is still 0.07 here, so the camera returns in 0.07 * 0.25 = 0.0175
                // to x 900, mid-height and zoom 1.
                CameraMoveAndZoomAction cameraMoveAndZoomAction = CameraMoveAndZoomAction.action(CoronaStage.slowDeltaTime * 0.25f,
                        900, MyGdxGame.V_HEIGHT / 2f, 1, null);
                cameraMoveAndZoomAction
                        .setWorldBounds(-500, -500, 2500,
                                2020);
                CoronaScreen.ins.stage.addAction(cameraMoveAndZoomAction);
                CoronaScreen.ins.stage.bg.addAction(Actions.color(new Color(1, 1, 1, 1), CoronaStage.slowDeltaTime * 0.35f));
            }
        })), delay(0.5f, run(new Runnable() {
            @Override
            public void run() {
                createGore();
            }
        })), delay(0.2f, run(new Runnable() {
            @Override
            public void run() {
                // slowDeltaTime goes back to 1 here, but isSlow stays true until the last step.
                CoronaStage.slowDeltaTime = 1;
                destroyAllViruses();
            }
        })), delay(0.5f, run(new Runnable() {
            @Override
            public void run() {
                CoronaScreen.ins.hud.heart.addHealth();
            }
        })), delay(2f, run(new Runnable() {
            @Override
            public void run() {
                CoronaStage.isSlow = false;
                CoronaScreen.ins.stage.startSpawn();
                addAction(removeActor());
            }
        }))));
    }

    /**
     * Only Virus and Blood entries get a particle burst and leave the stage. Entries of any other
     * type stay on the stage, but the clear at the end drops every entry from the list.
     */
    private void destroyAllViruses() {
        int n = CoronaScreen.ins.stage.virusList.size();
        for (int i = 0; i < n; i++) {
            Image img = CoronaScreen.ins.stage.virusList.get(i);
            if (img instanceof Virus) {
                Virus c = (Virus) img;
                c.particle();
                c.remove();
            } else if (img instanceof Blood) {
                Blood b = (Blood) img;
                b.particle();
                b.remove();
            }
        }
        CoronaScreen.ins.stage.virusList.clear();
    }

    /**
     * The centre is read once, so the gore spreads around where the corona was even after it is
     * hidden. The burst runs as a stage action, so it is timed by the stage, not by this actor's
     * fixed step.
     */
    private void createGore() {
        float x = getX(Align.center);
        float y = getY(Align.center);
        CoronaScreen.ins.stage.addAction(delay(CoronaStage.slowDeltaTime * 0, repeat(5,
                delay(0.08f, run(new Runnable() {
                    // The counter is a field of the runnable, so it persists across the five
                    // repeats and moves each ring outward.
                    int i;

                    @Override
                    public void run() {
                        int d = 100;
                        // For ring i, the offset is (i + 1) * 100 toward each diagonal, plus a
                        // random value in [-100, 100). For i = 0, a left piece lands in [x - 200,
                        // x) and a right piece in [x, x + 200). The eight pieces cover the four
                        // diagonals twice.
                        CoronaScreen.ins.stage.goreLayer.addActor(
                                new Gore(x - ((i + 1) * d) + new Random().nextInt(200) - d,
                                        y - ((i + 1) * d) + new Random().nextInt(200) - d, 50));
                        CoronaScreen.ins.stage.goreLayer.addActor(
                                new Gore(x - ((i + 1) * d) + new Random().nextInt(200) - d,
                                        y + ((i + 1) * d) + new Random().nextInt(200) - d, 50));
                        CoronaScreen.ins.stage.goreLayer
                                .addActor(new Gore(x + ((i + 1) * d) + new Random().nextInt(200) - d,
                                        y - ((i + 1) * d) + new Random().nextInt(200) - d, 50));
                        CoronaScreen.ins.stage.goreLayer.addActor(
                                new Gore(x + ((i + 1) * d) + new Random().nextInt(200) - d,
                                        y + ((i + 1) * d) + new Random().nextInt(200) - d, 50));
                        CoronaScreen.ins.stage.goreLayer.addActor(
                                new Gore(x - ((i + 1) * d) + new Random().nextInt(200) - d,
                                        y - (((i + 1) * d)) + new Random().nextInt(200) - d, 50));
                        CoronaScreen.ins.stage.goreLayer.addActor(
                                new Gore(x - ((i + 1) * d) + new Random().nextInt(200) - d,
                                        y + ((i + 1) * d) + new Random().nextInt(200) - d, 50));
                        CoronaScreen.ins.stage.goreLayer
                                .addActor(new Gore(x + ((i + 1) * d) + new Random().nextInt(200) - d,
                                        y - ((i + 1) * d) + new Random().nextInt(200) - d, 50));
                        CoronaScreen.ins.stage.goreLayer.addActor(
                                new Gore(x + ((i + 1) * d) + new Random().nextInt(200) - d,
                                        y + ((i + 1) * d) + new Random().nextInt(200) - d, 50));
                        i++;
                    }
                }))
        )));
    }

    /**
     * The explosion effect also steps at a fixed 1/60 and is placed at the corona's centre.
     */
    public void particle() {
        ParticleEffect particle = new ParticleEffect(CoronaScreen.ins.coronaExplosionEffect);
        ParticleEffectActor particleEffectActor = new ParticleEffectActor(particle) {
            @Override
            public void act(float delta) {
                super.act(1 / 60f);
            }
        };
        particleEffectActor.setPosition(getX(Align.center), getY(Align.center));
        CoronaScreen.ins.stage.particleLayer.addActor(particleEffectActor);
        particleEffectActor.removeAfter(2);
    }
}
