/*
 * Makes a draggable side-dish portion. While touched it follows the finger and highlights the
 * nearest waiting customer it overlaps. On release it is either accepted by that customer or
 * slides back to its fixed spot. `checkCollision` resets every waiting customer's order-pad colour
 * and then lights up only the chosen one.
 */
package ir.valdarix.asghari.pizza;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.Sandwich.FoodSprite;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class TheMeal extends FoodSprite {
    /**
     * The home centre, used for both the return slide and the reset after a successful hand-over.
     */
    private float fixX, fixY;

    public TheMeal(float x, float y, String goods) {
        super(x, y, goods, 2);
        setName(goods);
        fixX = x;
        fixY = y;
        setGoods(goods);
        registerTouchArea();
    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        // Every touch event re-centres the portion on the finger in stage coordinates, truncated
        // to whole pixels.
        setPosition((int) event.getStageX(), (int) event.getStageY(), Align.center);
        // Checked on every event, so the order-pad highlight follows the drag.
        Sprite2 customer = checkCollision(this);
        if (event.getType() == InputEvent.Type.touchUp) {
            if (customer instanceof PizzaCustomer) {
                ((PizzaCustomer) customer).pizzaOrderPad.setNormalColor();
                if (((PizzaCustomer) customer).give(this)) {
                    // On an accepted hand-over, the portion is hidden and parked at home until the
                    // next fry reveals it.
                    Sprite2.droped = true;
                    setPosition(fixX, fixY, Align.center);
                    setVisible(false);
                    setTouchable(Touchable.disabled);
                    return true;
                }
            }
            // The slide time grows with the distance: 500 px gives 0.1 seconds.
            float duration = Math.abs(Tools.distance(new Vector2(getX(), getY()), new Vector2(fixX, fixY)));
            duration *= 0.0002f;
            addAction(Actions.moveToAligned(fixX, fixY, Align.center, duration));
        }
        return true;
    }

    /**
     * Returns null when no waiting customer overlaps the portion.
     */
    public Sprite2 checkCollision(Sprite2 sprite) {
        List<Sprite2> list = new ArrayList<Sprite2>();

        for (PizzaCustomer customer : PizzaCustomer.pizzaCustomer) {
            if (sprite == customer || customer == null || !customer.isWaiting) continue;
            customer.pizzaOrderPad.setNormalColor();
            if (sprite.getUpdateRectangle().overlaps(customer.getRectangle())) {
                list.add(customer);
            }
        }

        // Starting at 1000 means an overlapping customer whose bottom-left corner is 1000 or more
        // away is never chosen.
        float last = 1000;
        Sprite2 result_customer = null;

        for (int i = 0; i < list.size(); i++) {
            float d = Tools.distance(new Vector2(sprite.getX(), sprite.getY()), new Vector2(list.get(i).getX(), list.get(i).getY()));
            // A strict comparison keeps the earlier customer in the array when two distances tie.
            if (d < last) {
                result_customer = list.get(i);
                last = d;
            }
        }
        if (result_customer instanceof PizzaCustomer) {
            ((PizzaCustomer) result_customer).pizzaOrderPad.setUpColor();
        }
        return result_customer;
    }
}
