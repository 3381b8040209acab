/*
 * Runs a blink cycle on the inherited animation: once the last frame is shown and play returns to
 * frame 0, it sets the inherited stop flag, holds it for 250 act calls, then clears it.
 */
package ir.valdarix.asghari.Sandwich.customer;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;

import ir.valdarix.asghari.base.MyAnimated;

public class Eye extends MyAnimated{
	private boolean eyeClose = false;
	private int timer;
	int counter = 0;
	public Eye(Vector2 xy, Animation animation, boolean loop){
		super(xy.x, xy.y, animation, loop);
	}

	@Override
	public void act(float delta) {
		if(stop) {
			timer ++;
			// The pause is counted in act calls, not seconds, so its real length depends on frame
			// rate.
			if(timer == 250) {
				eyeClose = false;
				stop = false;
				timer = 0;
			}
		}
		if(eyeClose && animation.getKeyFrameIndex(stateTime) == 0){
			stop = true;
		}
		if(animation.getKeyFrameIndex(stateTime) == animation.getKeyFrames().length - 1 && !eyeClose) {
			eyeClose = true;
		}

		super.act(delta);
	}

}
