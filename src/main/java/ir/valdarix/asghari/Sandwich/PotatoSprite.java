/*
 * Models a draggable potato portion that follows the finger. On release it goes to the bin at the
 * cost of its price, goes to the nearest waiting customer that accepts it, or slides back to its
 * spawn point with a reused MoveToAction. Removing it clears PotatoMaker.isPotatoExist so the
 * fryer can make another.
 */
package ir.valdarix.asghari.Sandwich;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import ir.valdarix.asghari.Sandwich.customer.FoodCustomer;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class PotatoSprite extends FoodSprite
{
    /**
     * Holds the spawn position as its target and is reused for every return slide.
     */
    private MoveToAction moveToAction;

    public PotatoSprite(float x, float y, String regionName)
    {
        super(x, y, regionName, 0);

        setName(regionName);
        setGoods(regionName);
        registerTouchArea();

        moveToAction = new MoveToAction();
        moveToAction.setPosition(x, y);
    }

    @Override
    protected boolean onTouch(InputEvent event, float localX, float localY, int pointer)
    {

        int x = (int)event.getStageX();
        int y = (int)event.getStageY();

        // Unlike MainFood, this places the bottom-left corner, not the centre, at the touch point.
        setPosition(x, y);

        Sprite2 actor = checkCollision(this);

        if (event.getType() == InputEvent.Type.touchDown)
        {
            this.toFront();
        }

        if (event.getType() == InputEvent.Type.touchDragged)
        {
        }

        if (event.getType() == InputEvent.Type.touchUp)
        {
            if (actor != null) {
                actor.setScale(1f);
            }

            if (actor instanceof RecycleBin) {
                ((RecycleBin) actor).close(price);
                BaseScreen.inc.hud.dashboardHud.addCoin(-price);
                remove();
                return true;
            }

            if (actor instanceof FoodCustomer) {
                if(((FoodCustomer) actor).give(this)){
                    remove();
                }
            }

            // The action is reset before reuse; its target stays the spawn position set in the
            // constructor.
            moveToAction.reset();

            // The slide takes 0.0002 s per pixel; for example, 250 px back to the spawn point
            // takes 0.05 s.
            float speed = 0.0002f;
            float duration = (Math.abs(Tools.distance(new Vector2(getX(), getY()), new Vector2(moveToAction.getX(), moveToAction.getY()))))*speed;
            moveToAction.setDuration(duration);
            addAction(moveToAction);
        }

        return true;
    }
    @Override
    public boolean remove() {
        PotatoMaker.isPotatoExist = false;
        // Detaches the return slide before the actor is removed.
        removeAction(moveToAction);
        return super.remove();
    }

    /**
     * An overlap with the bin wins at once and opens the lid. Otherwise the lid closes and waiting
     * customers whose rectangle overlaps are collected. The nearest by corner distance, under 1000
     * px, is enlarged to 1.2, and null means there is no target.
     */
    public Sprite2 checkCollision(Sprite2 sprite)
    {
        List<Sprite2> actorList = new ArrayList<Sprite2>();

        //bin
        RecycleBin recycleBin = FoodStage.inc.recycleBin;
        if (sprite.getUpdateRectangle().overlaps(recycleBin.getRectangle())) {

            recycleBin.open();
            return recycleBin;

        } else {
            recycleBin.close(0);
        }

        //customer
        for (int i = 0; i< FoodCustomer.foodCustomer.length; i++)
        {
            FoodCustomer customer = FoodCustomer.foodCustomer[i];
            if (sprite != customer && customer!=null && customer.isWaiting) {

                customer.setScale(1f);
                if (sprite.getUpdateRectangle().overlaps(customer.getRectangle())) {
                    actorList.add(customer);
                }
            }
        }

        float minDist = 1000;
        Sprite2 result = null;

        for (int i=0; i<actorList.size(); i++) {

            float dist = Tools.distance(new Vector2(sprite.getX(), sprite.getY()), new Vector2(actorList.get(i).getX(), actorList.get(i).getY()));

            if (dist < minDist) {

                result = actorList.get(i);
                minDist = dist;
            }
        }

        if (result != null) {
            result.setScale(1.2f);
        }

        return result;
    }
}
