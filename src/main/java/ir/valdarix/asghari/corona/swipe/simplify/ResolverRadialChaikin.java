/*
 * Turns a raw swipe polyline into a smoothed one. resolve first thins the points with a
 * radial-distance pass into the tmp buffer, then runs Chaikin corner cutting the configured number
 * of times, feeding each pass's output back in through tmp. The static tolerance and iteration
 * count are shared by every instance.
 */
package ir.valdarix.asghari.corona.swipe.simplify;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import ir.valdarix.asghari.corona.swipe.SwipeResolver;

/**
 * Radial-distance smoother and Chaikin-Smoother
 */
public class ResolverRadialChaikin implements SwipeResolver {

	// Chaikin smoother
	/**
	 * The number of iterations in smoothing
	 */
	public static int iterations = 2;
	// Radial-distance
	/**
	 * With a very high tolerance, only the endpoints will be kept, setting
	 * this value to zero will turn off the module
	 */
	public static float simplifyTolerance = 35f;
	
	
	/**
	 * Scratch buffer reused across calls. smooth clears its output before reading, so each pass's
	 * result is copied here to keep input and output as separate arrays.
	 */
	private Array<Vector2> tmp = new Array<Vector2>(Vector2.class);

	@Override
	public void resolve(Array<Vector2> source, Array<Vector2> target) {
		target.clear();
		// Two or fewer points have no corner to cut, so they pass through unchanged.
		if (source.size <= 2) {
			target.addAll(source);
			return;
		}

		if (simplifyTolerance > 0 && source.size > 3) {
			// The tolerance is squared because simplify compares squared distances; with 35, a
			// point is kept only if it lies more than 35 units from the last kept point.
			simplify(source, simplifyTolerance * simplifyTolerance, tmp);
			source = tmp;
		}

		int iterations = ResolverRadialChaikin.iterations;
		if (iterations <= 0) {
			target.addAll(source);
		} else if (iterations == 1) {
			smooth(source, target);
		} else {
			// Each pass doubles the count, so 5 points become 10 after the first pass and 20 after
			// the second.
			while (true) {
				smooth(source, target);
				tmp.clear();
				tmp.addAll(target);
				source = tmp;
				iterations--;
				if (iterations <= 0) {
					break;
				}
			}
		}
	}

	/**
	 * Chaikin pass that keeps both endpoints and replaces each segment with points at one quarter
	 * and three quarters along it, so n points become 2n; the segment (0,0)-(4,0) yields (1,0) and
	 * (3,0).
	 */
	public static void smooth(Array<Vector2> source, Array<Vector2> out) {
		out.clear();
		out.ensureCapacity(source.size * 2);
		int i = 0;
		out.add(source.get(i++));
		for (; i < source.size; i++) {
			Vector2 v1 = source.get(i - 1);
			Vector2 v2 = source.get(i);
			Vector2 v3 = new Vector2(v1.x * 0.75f + v2.x * 0.25f, v1.y * 0.75f + v2.y * 0.25f);
			Vector2 v4 = new Vector2(v1.x * 0.25f + v2.x * 0.75f, v1.y * 0.25f + v2.y * 0.75f);
			out.add(v3);
			out.add(v4);
		}

		out.add(source.get(source.size - 1));
	}

	public static void simplify(Array<Vector2> source, float tolerance, Array<Vector2> out) {
		int len = source.size;
		Vector2 point = new Vector2(), prevPoint = source.get(0);

		out.clear();
		out.add(prevPoint);

		for (int i = 1; i < len; i++) {
			point = source.get(i);
			if (distSq(point, prevPoint) > tolerance) {
				out.add(point);
				prevPoint = point;
			}
		}
		// If the last source point was dropped by the tolerance test, it is appended here so both
		// endpoints survive.
		if (!prevPoint.equals(point)) {
			out.add(point);
		}
	}

	public static float distSq(Vector2 p1, Vector2 p2) {
		float dx = p1.x - p2.x, dy = p1.y - p2.y;
		return dx * dx + dy * dy;
	}
}
