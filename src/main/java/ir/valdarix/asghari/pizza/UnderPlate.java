/*
 * A plain sprite marking a plate slot that baked pizzas are dropped onto.
 */
package ir.valdarix.asghari.pizza;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import ir.valdarix.asghari.base.Sprite2;

public class UnderPlate extends Sprite2 {

    public UnderPlate(float x, float y, TextureRegion region) {
        super(x, y, region);
    }
}
