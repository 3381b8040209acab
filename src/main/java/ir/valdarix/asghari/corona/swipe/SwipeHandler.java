/*
 * Turns touch input on pointer 0 into a swipe trail and shares touch state with the game. Points
 * are flipped to y-up screen coordinates and stored in a capped FixedList. After every change they
 * are re-simplified by ResolverRadialChaikin into the array returned by path(). On each accepted
 * drag step it sets ins.swiping and shifts the ins.vectorTouch pair, which Virus uses for hit
 * tests and Spark uses for direction. The owner is expected to call reduce every frame.
 */
package ir.valdarix.asghari.corona.swipe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import ir.valdarix.asghari.corona.swipe.simplify.ResolverRadialChaikin;

import static ir.valdarix.asghari.corona.CoronaScreen.ins;

public class SwipeHandler extends InputAdapter {

    private int inputPointer = 0;
    public int initialDistance = 10;
    public int minDistance = 10;
    private Vector2 lastPoint = new Vector2();
    private boolean isDrawing = false;
    private float timer;
    private Vector2 vector2;

    private SwipeResolver simplifier;

    private FixedList<Vector2> inputPoints;
    private Array<Vector2> simplified;

    public SwipeHandler(int maxPoints) {
        simplifier = new ResolverRadialChaikin();
        inputPoints = new FixedList<Vector2>(maxPoints, Vector2.class);
        simplified = new Array<Vector2>(true, maxPoints, Vector2.class);
        // Resolving once here makes path() consistent with the empty input before any touch
        // arrives.
        resolve();
    }

    /**
     * The accumulated timer is what throttles the move sound in touchDragged.
     */
    public void reduce(float delta) {
        timer += delta;
        inputPoints.reduce();
        resolve();
    }

    public Array<Vector2> input() {
        return inputPoints;
    }

    public Array<Vector2> path() {
        return simplified;
    }

    public void resolve() {
        simplifier.resolve(inputPoints, simplified);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (pointer != inputPointer) {
            return false;
        }
        isDrawing = true;
        inputPoints.clear();
        // Input y runs downward from the top, so it is flipped. With a 1080 px tall screen, y = 80
        // becomes 1000.
        lastPoint = new Vector2(x, Gdx.graphics.getHeight() - y) ;
        inputPoints.insert(lastPoint);
        resolve();
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (pointer != inputPointer) {
            return false;
        }
        resolve();
        isDrawing = false;
        // Clearing swiping stops viruses from being cut after the finger lifts.
        ins.swiping = false;
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (pointer != inputPointer) {
            return false;
        }
        isDrawing = true;
        Vector2 V = new Vector2(x, Gdx.graphics.getHeight() - y);
        float distance = (float) Math.sqrt((V.x - lastPoint.x) * (V.x - lastPoint.x) + (V.y - lastPoint.y) * (V.y - lastPoint.y));
        // Short moves are dropped and also end slicing, so a slow drag does not cut. Example:
        // minDistance 10 and initialDistance 5 with one stored point accept a 7 px first step,
        // because 7 < 5 is false.
        if (distance < minDistance && (inputPoints.size > 1 || distance < initialDistance)) {
            ins.swiping = false;
            return false;
        }

        // The move sound plays only for steps over 50 px, and at most once per 0.1 s of reduce
        // time.
        if (distance > 50 && timer > 0.1f) {
            timer = 0;
            ins.playMoveSound();
        }

        ins.swiping = true;

        // The previous point is copied into slot 1 before slot 0 is replaced. Slot 0 is in stage
        // coordinates, unlike V, which is y-flipped screen space.
        ins.vectorTouch[1] = new Vector2(ins.vectorTouch[0].x, ins.vectorTouch[0].y);
        ins.vectorTouch[0] = ins.stage.screenToStageCoordinates(new Vector2(x, y));

        inputPoints.insert(V);

        lastPoint = V;
        resolve();

        return true;
    }
}
