/*
 * Counts down a customer's waiting time as a non-interactive progress bar that runs from 0 to
 * maxTime. Each act frame subtracts delta from remainingTime unless stop is set, clamps it at
 * zero, shows it and reports the remaining percentage to the OrderListener. addTime refills the
 * time.
 */
package ir.valdarix.asghari.Super.customer;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;

public class WaitBar extends ProgressBar {

    private float remainingTime;
    private float time;
    private OrderListener orderListener;
    public boolean stop;

    public WaitBar(float x, float y, float maxTime, OrderListener orderListener) {
        super(0, maxTime, 0.017f, false, MyGdxGame.game.asset.skin);
        this.time = maxTime;
        remainingTime = maxTime;
        this.orderListener = orderListener;
        setPosition(x, y, Align.center);
        setValue(maxTime);
        setTouchable(Touchable.disabled);
    }

    public void addTime(float value) {
        remainingTime += value;
        // Refills never exceed the starting time; a negative value can drop it below zero until
        // the next act clamps it.
        if (remainingTime > time) {
            remainingTime = time;
        }
    }

    @Override
    public void act(float delta) {
        if (!stop)
            remainingTime -= delta;

        if (remainingTime < 0) remainingTime = 0;
        setValue(remainingTime);
        orderListener.onUpdateWaitBar(getPercent());
        super.act(delta);
    }

    @Override
    public float getPercent() {
        // For maxTime 30 with 15 left this returns 50.
        return remainingTime * 100 / time;
    }

    public interface OrderListener {
        void onUpdateWaitBar(float percent);
    }
}
