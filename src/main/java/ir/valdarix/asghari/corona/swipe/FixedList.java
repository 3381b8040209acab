package ir.valdarix.asghari.corona.swipe;

import com.badlogic.gdx.utils.Array;

/**
 * An ordered Array of at most capacity items. The newest item sits at index 0; once full, the
 * oldest drops off the end.
 */
public class FixedList<T> extends Array<T> {
    private final int capacity;

    public FixedList(int capacity, Class<T> type) {
        super(true, capacity, type);
        this.capacity = capacity;
    }

    public void insert(T item) {
        if (size == capacity)
            pop();
        insert(0, item);
    }

    // Drops the oldest item but keeps the newest, so a drag that adds one point a frame still
    // shows its last step and the trail shrinks away once the finger stops.
    public void reduce() {
        if (size > 1)
            pop();
    }
}
