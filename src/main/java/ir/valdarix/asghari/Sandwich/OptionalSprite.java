/*
 * Acts as a topping source that stays in place while a hidden copy, sptMove, is dragged. On
 * release over a sandwich that accepts the topping through setOptional, the copy hides and jumps
 * back at once. Otherwise it slides back to the source and hides when the slide ends. Only
 * sandwiches are drop targets, and checkCollision chooses among them.
 */
package ir.valdarix.asghari.Sandwich;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class OptionalSprite extends FoodSprite
{
    private String strRegion;
    /**
     * Drag copy with the same region and goods. It is added to the caller's container so it can be
     * moved and drawn apart from the source.
     */
    private FoodSprite sptMove;

    public OptionalSprite(float x, float y, String regionName, Group container)
    {
        super(x, y, regionName, 0);

        strRegion = regionName;

        setName(regionName);
        setGoods(regionName);
        registerTouchArea();

        sptMove = new FoodSprite(x,y,regionName, 1);
        sptMove.setVisible(false);
        sptMove.setGoods(regionName);
        sptMove.setName(regionName);
        container.addActor(sptMove);
    }

    @Override
    protected boolean onTouch(InputEvent event, float localX, float localY, int pointer)
    {

        int x = (int)event.getStageX();
        int y = (int)event.getStageY();

        // The copy follows the finger, centred, on every event, and the target under it is
        // recomputed each time.
        sptMove.setPosition(x, y, Align.center);

        Sprite2 actor = checkCollision(sptMove);

        if (event.getType() == InputEvent.Type.touchDown)
        {
            sptMove.setVisible(true);
            sptMove.toFront();
        }

        if (event.getType() == InputEvent.Type.touchDragged)
        {
        }

        if (event.getType() == InputEvent.Type.touchUp)
        {
            if (actor != null) {
                actor.setScale(1f);
            }

            if (actor instanceof TheMainCourse) {

               if( ((TheMainCourse) actor).setOptional(getGoods())) {
                   // A successful drop puts the copy back at the source's corner at once instead
                   // of animating it.
                   sptMove.setPosition(getX(),getY());
                   sptMove.setVisible(false);
                   Sprite2.droped  = true;
                   return true;
               }
            }

            // The slide takes 0.0002 s per pixel between the copy's centre and the source's
            // corner; for example, 400 px gives 0.08 s.
            float speed = 0.0002f;
            float duration = (Math.abs(Tools.distance(new Vector2(sptMove.getX(Align.center), sptMove.getY(Align.center)), new Vector2(getX(), getY()))))*speed;

            // Hiding is queued after the move, so the copy stays visible while it slides home.
            sptMove.addAction(
                    sequence(Actions.moveToAligned(getX(Align.center), getY(Align.center),Align.center, duration),run(new Runnable() {
                        @Override
                        public void run() {
                        sptMove.setVisible(false);
                        }
                    }))

            );
        }

        return true;
    }

    /**
     * Each sandwich other than the sprite is reset to scale 1 and collected if it overlaps. The
     * one whose corner is nearest, under 1000 px, is enlarged to 1.2 and returned; the result is
     * null when none qualifies.
     */
    public static Sprite2 checkCollision(Sprite2 sprite)
    {
        List<Sprite2> actorList = new ArrayList<Sprite2>();

        //MainCourse
        for (int i= 0; i< TheMainCourseDish.sandwiches.length; i++) {

            Sprite2 mainCourse = TheMainCourseDish.sandwiches[i];

            if ( sprite != mainCourse) {

                if (mainCourse != null) {
                    mainCourse.setScale(1f);

                    Rectangle mainRect = mainCourse.getUpdateRectangle();

                    if (sprite.getUpdateRectangle().overlaps(mainRect)) {
                        actorList.add(mainCourse);
                    }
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
