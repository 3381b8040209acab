/*
 * Creates a shelf button through Sprite2 with no texture region and passes only the touch listener
 * on.
 */
package ir.valdarix.asghari.Super.shelf;

import ir.valdarix.asghari.base.Sprite2;

public class ButtonShelf extends Sprite2 {
    public ButtonShelf(float x, float y, String code, int count, TouchListener listener) {
        super(x, y, null, listener);

    }

}
