/*
 * Draggable mask source: a touch shows a copy sprite that follows the finger, and a release over a
 * waiting FoodCustomer offers that copy through give. The copy joins whatever group the mask
 * joins. Collision picks the nearest overlapping waiting customer from the static
 * FoodCustomer.foodCustomer array. After an accepted release the copy slides back to the mask and
 * hides.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.FoodSprite;
import ir.valdarix.asghari.Sandwich.customer.FoodCustomer;
import ir.valdarix.asghari.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class Mask extends Sprite2 {

    private FoodSprite sptMove;

    public Mask(float x, float y) {
        super(x, y, MyGdxGame.game.asset.charactersAtlas.findRegion("mask", 0));
        setName("mask");

        this.registerTouchArea();

        sptMove = new FoodSprite(this.getX(), this.getY(), MyGdxGame.game.asset.charactersAtlas.findRegion("mask", 1));
        sptMove.setVisible(false);
        sptMove.setName("mask1");

    }


    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);
        // Puts the drag copy in the same group as the mask so it is drawn with it; a null parent
        // adds nothing.
        if (parent != null) {
            parent.addActor(sptMove);
        }
    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {

        int xStage = (int) event.getStageX();
        // The copy is centered 30 units above the touch point, and the drop target is found again
        // on every call, not only on release.
        int yStage = (int) event.getStageY() + 30;

        sptMove.setPosition(xStage, yStage, Align.center);

        Sprite2 alternative = checkCollision(sptMove);

        if (event.getType() == InputEvent.Type.touchDown) {
            sptMove.setVisible(true);
            sptMove.toFront();
        }

        if (event.getType() == InputEvent.Type.touchUp) {

            // A target whose name the drop rules reject cancels the release: false is returned and
            // the copy is not sent back.
            if (alternative != null && !isDropAllowed(alternative.getName()))
                return false;

            if (alternative != null) {
                alternative.setScale(1f);
            }

            if (alternative instanceof FoodCustomer) {
                FoodCustomer customer = (FoodCustomer) alternative;
                if (customer.give(sptMove)) {
                    droped = true;

                    sptMove.setPosition(getX(), getY());
                    sptMove.setVisible(false);
                }
            }

            returnToPlace();

        }

        return true;

    }

    private void returnToPlace() {
        // Duration is the distance times 0.0002 seconds, so 500 units takes 0.1 seconds; the
        // distance runs from the copy's center to the mask's bottom-left corner, while the move
        // ends at the mask's center.
        Vector2 current = new Vector2(sptMove.getX(Align.center), sptMove.getY(Align.center));
        Vector2 destination = new Vector2(this.getX(), this.getY());
        float time = Math.abs(Tools.distance(current, destination)) * .0002f;

        sptMove.addAction(Actions.sequence(
                Actions.moveToAligned(this.getX(Align.center), this.getY(Align.center), Align.center, time),
                Actions.run(new Runnable() {
                    public void run() {
                        sptMove.setVisible(false);


                    }
                })));
    }


    private static Sprite2 checkCollision(Sprite2 actor) {

        List<Sprite2> overlapCustomerList = new ArrayList<Sprite2>();

        for (int i = 0; i < FoodCustomer.foodCustomer.length; i++) {
            FoodCustomer cust = FoodCustomer.foodCustomer[i];

            // Null slots and the dragged actor are skipped; each waiting customer has its order
            // pad image reset to opaque white before the overlap test.
            if (actor != cust && cust != null) {
                if (cust.isWaiting) {
                    cust.orderPad.image.setColor(1, 1, 1, 1);

                    if (actor.getUpdateRectangle().overlaps(cust.getRectangle())) {
                        overlapCustomerList.add(cust);
                    }
                }
            }
        }

        // Among overlapping customers the one whose bottom-left corner is closest wins; a customer
        // 1000 or more away is never picked, and no overlap returns null.
        float distance = 1000;
        Sprite2 alternativeTemp = null;
        for (int i = 0; i < overlapCustomerList.size(); i++) {
            float dis = Tools.distance(new Vector2(actor.getX(), actor.getY()),
                    new Vector2(overlapCustomerList.get(i).getX(), overlapCustomerList.get(i).getY()));

            if (dis < distance) {
                distance = dis;
                alternativeTemp = overlapCustomerList.get(i);
            }
        }

        return alternativeTemp;
    }

}
