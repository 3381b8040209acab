package ir.valdarix.asghari.corona.swipe.simplify;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import ir.valdarix.asghari.corona.swipe.SwipeResolver;

/**
 * Simply copy the points from source to target
 */
public class ResolverCopy implements SwipeResolver {

	@Override
	public void resolve(Array<Vector2> source, Array<Vector2> target) {
		// The target is cleared first so repeated calls replace the earlier output instead of
		// appending to it.
		target.clear();
		target.addAll(source);
	}
}
