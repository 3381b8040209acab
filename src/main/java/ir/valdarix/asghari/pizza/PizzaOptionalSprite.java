/*
 * Drags an ingredient onto a pizza. The sprite itself stays put, while a hidden FoodSprite copy in
 * the shared game group is moved to the touch point on each event this sprite handles. On touch
 * down the copy is shown. On touch up, checkCollision finds the nearest overlapping entry of
 * ThePizzaMainCourseDish.pizzas. If that entry is a ThePizzaMainCourse that accepts the goods, the
 * copy is hidden at once and Sprite2.droped is set. Otherwise the copy slides back and the source
 * is shown when the slide ends.
 */
package ir.valdarix.asghari.pizza;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.Sandwich.FoodSprite;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class PizzaOptionalSprite extends FoodSprite {
    private String strRegion;
    /**
     * isMainFood picks setFood over setOptional on a drop, and isDressing hides the source sprite
     * while its copy is dragged.
     */
    public boolean isMainFood , isDressing;
    /**
     * The copy that actually moves. It is built from the same region as this sprite but with a
     * different last constructor argument.
     */
    private FoodSprite sptMove;

    public PizzaOptionalSprite(float x, float y, final String strRegion, Group gameGroup) {
        super(x, y, strRegion,0);
        this.strRegion = strRegion;
        setName(strRegion);
        setGoods(strRegion);
        registerTouchArea();
        // The copy is added to gameGroup rather than to this sprite, so toFront raises it within
        // that group.
        sptMove = new FoodSprite(x, y, strRegion,1);
        sptMove.setVisible(false);

        sptMove.setGoods(strRegion);
        sptMove.setName(strRegion);
        gameGroup.addActor(sptMove);
    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        int touchX = (int) event.getStageX();
        int touchY = (int) event.getStageY();
        // The copy is placed and collision is checked before the event type is tested, so the
        // nearest pizza is enlarged on every handled event, touch down included.
        sptMove.setPosition(touchX, touchY,Align.center);

        Sprite2 sptResult = checkCollision(sptMove);

        if (event.getType() == InputEvent.Type.touchDown) {
            sptMove.setVisible(true);
            sptMove.toFront();


            if (isDressing)
            {
                setVisible(false);
            }
         }
        if (event.getType() == InputEvent.Type.touchUp) {
            // Undoes the 1.2 highlight scale that checkCollision applied to the target.
            if (sptResult != null)sptResult.setScale(1f);
            if (sptResult instanceof ThePizzaMainCourse) {
                ThePizzaMainCourse mainCourse = (ThePizzaMainCourse) sptResult;
                // A false return means the pizza refused the ingredient, and the code falls
                // through to the slide-back path.
                if (isMainFood ? mainCourse.setFood(getGoods()) : mainCourse.setOptional(getGoods())) {
                    sptMove.setPosition(getX(), getY());
                    sptMove.setVisible(false);
                    Sprite2.droped = true;
                    setVisible(true);
                    return true;
                }
            }

            // not dropped on a pizza: slide the dragged copy back home
            float timeSec = Math.abs(Tools.distance(new Vector2(sptMove.getX(Align.center), sptMove.getY(Align.center)), new Vector2(getX(), getY()))) * .0002f;
            // The duration is 0.0002 s per unit of distance, so a copy 500 units away returns in
            // 0.1 s. The run action shows the source again only after the move completes.
            sptMove.addAction(Actions.sequence(Actions.moveToAligned(getX(Align.center), getY(Align.center), Align.center, timeSec),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            sptMove.setVisible(false);
                            setVisible(true);
                        }
                    })));
         }

        return true;
    }
    /**
     * Resets every pizza to scale 1, keeps those whose rectangles overlap the sprite, and returns
     * the one whose lower-left corner is nearest, enlarged to 1.2. It returns null when nothing
     * overlaps.
     */
    public static Sprite2 checkCollision(Sprite2 sprite) {
        List<Sprite2> overlaps = new ArrayList<Sprite2>();
        for (int i = 0; i < ThePizzaMainCourseDish.pizzas.length; i++) {
            Sprite2 s = ThePizzaMainCourseDish.pizzas[i];
            if (sprite == s || s == null) continue;

            s.setScale(1f);
            if (sprite.getUpdateRectangle().overlaps(s.getUpdateRectangle())) {
                overlaps.add(s);
            }
        }
        // The 1000 cap excludes overlapping pizzas whose corners are 1000 or more units apart. The
        // strict less-than keeps the earlier pizza on a tie.
        float minDistance = 1000;
        Sprite2 distanceSprite = null;
        for (int i = 0; i < overlaps.size(); i++) {
            float tempDistance = Tools.distance(new Vector2(sprite.getX(), sprite.getY()), new Vector2(overlaps.get(i).getX(), overlaps.get(i).getY()));
            if (tempDistance < minDistance) {
                distanceSprite = overlaps.get(i);
                minDistance = tempDistance;
            }
        }
        if (distanceSprite != null)
            distanceSprite.setScale(1.2f);
        return distanceSprite;
    }
}
