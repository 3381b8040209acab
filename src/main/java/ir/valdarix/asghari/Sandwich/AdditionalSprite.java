/*
 * Acts as an ingredient source on the sandwich screen that the player drags onto customers.
 * Touching it shows a hidden copy, sptMove, in the parent group, and the copy follows the finger.
 * On every touch event, checkCollision highlights the nearest waiting FoodCustomer that the copy
 * overlaps. On release, an accepting customer's give() starts a cooldown. During the cooldown the
 * source is dimmed and untouchable for preparationTime, then it re-enables itself with a sound.
 * The copy always slides back to the source and hides.
 */
package ir.valdarix.asghari.Sandwich;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.customer.FoodCustomer;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.base.Timer;
import ir.valdarix.asghari.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class AdditionalSprite extends FoodSprite {
    private FoodSprite sptMove;
    public float preparationTime;

    public AdditionalSprite(float x, float y, String regionName, Group perantGroup) {
        super(x, y, regionName, 0);

        setName(regionName);
        setGoods(regionName);
        registerTouchArea();

        // The source uses region index 0 and the drag copy uses index 1 of the same region. The
        // copy carries the same goods name.
        sptMove = new FoodSprite(x, y, regionName, 1);
        sptMove.setGoods(getGoods());
        sptMove.setVisible(false);
        perantGroup.addActor(sptMove);
    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        int sptX = (int) event.getStageX();
        int sptY = (int) event.getStageY();

        // The copy is recentered and the collision is rechecked on down, drag and up alike, so the
        // highlight follows the finger.
        sptMove.setPosition(sptX, sptY, Align.center);

        Sprite2 customer = checkCollision(sptMove);

        if (event.getType() == InputEvent.Type.touchDown) {
            sptMove.setVisible(true);

            sptMove.toFront();
        }

        if (event.getType() == InputEvent.Type.touchUp) {
            if (customer != null && !Sprite2.isDropAllowed(customer.getName())) {
                // The scale is reset because checkCollision enlarged the target to 1.2.
                customer.setScale(1);
                returnToPlace();
                return false;
            }

            if (customer != null)
                customer.setScale(1);

            if (customer instanceof FoodCustomer) {
                FoodCustomer foodCustomer = (FoodCustomer) customer;

                foodCustomer.orderPad.image.setColor(1, 1, 1, 1);

                // The hand-off is done only when give accepts it. The copy then jumps back to the
                // source and is hidden before the return slide, and the cooldown begins.
                if (foodCustomer.give(sptMove)) {
                    droped = true;
                    sptMove.setPosition(getX(), getY());
                    sptMove.setVisible(false);
                    start();
                }
            }

            returnToPlace();
        }

        return true;
    }

    private void returnToPlace() {
        Vector2 form = new Vector2(sptMove.getX(Align.center), sptMove.getY(Align.center));
        Vector2 to = new Vector2(getX(), getY());

        float dist = Math.abs(Tools.distance(form, to));

        // The duration scales with distance. For example, 500 px gives 500 × 0.0002 = 0.1 s.
        float time = dist * 0.0002f;

        sptMove.addAction(Actions.sequence(Actions.moveToAligned(getX(Align.center), getY(Align.center), Align.center, time),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        sptMove.setVisible(false);
                    }
                })
        ));
    }

    // finds the nearest waiting customer overlapping the dragged sprite and highlights it
    private static Sprite2 checkCollision(Sprite2 spt) {
        List<Sprite2> list = new ArrayList<>();
        for (int i = 0; i < FoodCustomer.foodCustomer.length; i++) {
            Sprite2 customer = FoodCustomer.foodCustomer[i];
            if (spt != customer && customer != null && ((FoodCustomer) customer).isWaiting) {
                ((FoodCustomer) customer).orderPad.setNormalColor();
                customer.setScale(1);
                if (spt.getUpdateRectangle().overlaps(customer.getRectangle())) {
                    list.add(customer);
                }
            }
        }

        float dist = 1000;
        Sprite2 customer = null;
        for (int i = 0; i < list.size(); i++) {
            Vector2 form = new Vector2(spt.getX(), spt.getY());
            Vector2 to = new Vector2(list.get(i).getX(), list.get(i).getY());

            float tempDist = Tools.distance(form, to);
            if (tempDist < dist) {
                customer = list.get(i);
                dist = tempDist;
            }
        }

        if (customer != null) {
            customer.setScale(1.2f);
            ((FoodCustomer) customer).orderPad.setUpColor();
        }

        return customer;
    }

    public void start() {
        start(preparationTime);
    }

    /**
     * removeTimers drops any pending countdown, so repeated drops leave only one timer. Touch
     * stays unregistered and the image stays at 0.6 alpha until the timer fires.
     */
    public void start(float time) {
        unregisterTouchArea();

        image.setColor(1, 1, 1, 0.6f);

        removeTimers();
        registerTimer(new Timer(time, new Timer.TimerListener() {
            @Override
            public void onTimePassed(Timer timer) {
                registerTouchArea();

                image.setColor(1, 1, 1, 1);

                float soundVolume = MyGdxGame.game.gameData.getUserFloat("sound");
                MyGdxGame.game.asset.sounds.get("ready.mp3").play(soundVolume);
            }
        }));
    }

}
