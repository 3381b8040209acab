/*
 * Counts patience down in seconds. Each act subtracts delta unless stop is set, clamps the time at
 * 0, shows it on the bar and reports the percent left to the listener every frame; addTime extends
 * the time but never past its starting value.
 */
package ir.valdarix.asghari.Sandwich.customer;

import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;

public class WaitBar extends ProgressBar {
	private float time;
	private OrderListener orderListener;
	private float remainingTime;
	public boolean stop;
	public static final float X = 85, Y = 245;

	public WaitBar(float time, OrderListener orderListener) {
		// The range runs from 0 to the full time.
		super(0, time, 0.017f, false, MyGdxGame.game.asset.skin);
		this.time = time;
		this.remainingTime = time;
		this.orderListener = orderListener;
		setSize(110,10);
		setPosition(X,Y, Align.center);
		setValue(time);
	}


	public void addTime(float value) {
		remainingTime += value;
		if(remainingTime > time) remainingTime = time;
	}

	@Override
	public void act(float delta) {
		if(!stop) remainingTime -= delta;
		if(remainingTime < 0) remainingTime = 0;
		setValue(remainingTime);
		orderListener.onUpdateWaitBar(getPercent());
		super.act(delta);
	}

	@Override
	public float getPercent() {
		// With time 35 and 7 seconds left, this gives 7*100/35 = 20.
		return (remainingTime * 100) / time;
	}


	public interface OrderListener{
		void onUpdateWaitBar(float percent);
	}
}
