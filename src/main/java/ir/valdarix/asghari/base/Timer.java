package ir.valdarix.asghari.base;

/**
 * A one-shot countdown that a Sprite2 advances from act(). While active it counts the seconds and,
 * once they have passed, calls its listener and reports itself done.
 */
public class Timer {
    public interface TimerListener {
        void onTimePassed(Timer timer);
    }

    private final float seconds;
    private final TimerListener listener;
    private float passed;
    private boolean active = true;

    public Timer(float seconds, TimerListener listener) {
        this.seconds = seconds;
        this.listener = listener;
    }

    /**
     * Returns true once the time is up; the listener has been called by then.
     */
    public boolean update(float delta) {
        if (!active)
            return false;
        passed += delta;
        if (passed < seconds)
            return false;
        listener.onTimePassed(this);
        return true;
    }

    public boolean isRepeat() {
        return false;
    }

    // Pauses or resumes the countdown.
    public void setActive(boolean active) {
        this.active = active;
    }
}
