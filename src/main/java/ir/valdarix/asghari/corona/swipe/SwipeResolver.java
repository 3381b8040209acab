/*
 * Defines how raw swipe input points become a simplified path written into a caller-supplied
 * output array.
 */
package ir.valdarix.asghari.corona.swipe;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public interface SwipeResolver {
    public void resolve(Array<Vector2> input, Array<Vector2> output);
}
