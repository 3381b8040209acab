/*
 * A scene2d Group that wraps a centred Image and forwards touch events to an onTouch hook, an
 * optional per-sprite TouchListener and one static TutorialListener shared by all sprites. Static
 * flags (touchDisabled, allowedSprite, targetDrop, droped) are shared by every instance and
 * restrict which sprite may be touched or dropped on. Each frame, act first runs the sprite's
 * registered timers and then the normal Group update. The group's size always follows the image,
 * so swapping the texture region resizes the sprite around its centre.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

public class Sprite2 extends Group {
    /**
     * Shared lock for all sprites: while true, touchDown is rejected on every sprite whose name
     * differs from allowedSprite, and isDropAllowed only accepts targetDrop.
     */
    public static boolean touchDisabled;
    public static String targetDrop;
    public static String allowedSprite = "";
    /**
     * This class only resets it to false, at each touchDown that gets past the lock check.
     */
    public static boolean droped;
    private static TutorialListener tutorialListener;
    public Image image;
    /**
     * Extra width added only to the rectangle built by getUpdateRectangle; the actor's own size is
     * unchanged.
     */
    public float addWidth;
    private int tag;
    private TouchListener touchListener;
    /**
     * Cached by getUpdateRectangle and reused by getRectangle until the next update call.
     */
    private Rectangle rectangle;
    private EventListener eventListener;
    private List<Timer> timerList = new ArrayList<Timer>();

    public static void setTutorialListener(Sprite2.TutorialListener tutorialListener) {
        Sprite2.tutorialListener = tutorialListener;
    }

    public static Sprite2.TutorialListener getTutorialListener() {
        return tutorialListener;
    }

    public Sprite2(float x, float y, TextureRegion tr) {
        this(x, y, tr, null);
    }

    /**
     * The group takes the image's size and the image sits at the group's centre, then (x, y) is
     * treated as the group's centre; a 64x32 region at (100, 100) puts the group's lower-left
     * corner at (68, 84).
     */
    public Sprite2(float x, float y, TextureRegion tr, TouchListener l) {
        image = tr != null ? new Image(tr) : new Image();
        setName("-");
        setSize(image.getWidth(), image.getHeight());
        setOrigin(Align.center);
        image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        image.setOrigin(Align.center);
        addActor(image);

        touchListener = l;
        setPosition(x, y, Align.center);
        if (l != null)
            registerTouchArea();
        // With transform off, the group's own scale and rotation are not applied to its children
        // when drawing, though its position still is.
        setTransform(false);
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Returns false only when touchDisabled is set, targetDrop is non-null and the name differs;
     * otherwise any target is accepted.
     */
    public static boolean isDropAllowed(String targetName) {
        if (touchDisabled)
            if (targetDrop != null)
                return targetDrop.equals(targetName);
        return true;
    }

    public void registerTouchArea() {
        // Removing the previous listener first keeps repeated calls from stacking several
        // listeners on this sprite.
        unregisterTouchArea();
        eventListener = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The lock check runs only when a BaseScreen instance exists and its stage is not
                // paused; otherwise every touch is accepted.
                if (BaseScreen.inc != null)
                    if (!BaseScreen.inc.stage.pause)
                        if (touchDisabled && !getName().equals(allowedSprite))
                            return false;
                droped = false;
                onTouch(event, x, y, pointer);
                if (touchListener != null)
                    touchListener.onTouch(event, x, y, pointer, Sprite2.this);
                if (tutorialListener != null)
                    tutorialListener.onTouch(event, x, y, pointer, Sprite2.this);
                // Returning true claims the touch, so scene2d then sends touchUp and touchDragged
                // for this pointer to this listener; a rejected touchDown gets neither.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                onTouch(event, x, y, pointer);
                if (touchListener != null)
                    touchListener.onTouch(event, x, y, pointer, Sprite2.this);
                if (tutorialListener != null)
                    tutorialListener.onTouch(event, x, y, pointer, Sprite2.this);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                onTouch(event, x, y, pointer);
                if (touchListener != null)
                    touchListener.onTouch(event, x, y, pointer, Sprite2.this);
                // Drag events skip the TutorialListener, which only sees touchDown and touchUp.
                super.touchDragged(event, x, y, pointer);
            }
        };
        addListener(eventListener);
    }

    public void unregisterTouchArea() {
        if (eventListener != null) {
            removeListener(eventListener);
        }
    }

    /**
     * A null region clears the drawable and shrinks the image to 0x0, which also shrinks the group
     * to zero size.
     */
    public void setTextureRegion(TextureRegion region) {
        if (region != null) {
            image.setDrawable(new SpriteDrawable(new Sprite(region)));
            image.setWidth(region.getRegionWidth());
            image.setHeight(region.getRegionHeight());
        } else {
            image.setDrawable(null);
            image.setWidth(0);
            image.setHeight(0);
        }
        // Resizing and re-centring after the image change keeps the sprite's centre origin and the
        // image centred inside the new bounds.
        setSize(image.getWidth(), image.getHeight());
        setOrigin(Align.center);
        image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    }

    public Drawable getDrawable() {
        return image.getDrawable();
    }

    @Override
    public void setTouchable(Touchable touchable) {
        // Applies the setting to the image as well as the group, so the child image follows the
        // same touch setting.
        image.setTouchable(touchable);
        super.setTouchable(touchable);
    }

    public Rectangle getUpdateRectangle() {
        // Built from the current position and size; at x=10, y=20, width 50, height 30 and
        // addWidth 5 it gives (10, 20, 55, 30).
        rectangle = new Rectangle(getX(), getY(), getWidth() + addWidth, getHeight());
        return rectangle;
    }

    public Rectangle getRectangle() {
        if (rectangle != null)
            return rectangle;
        else return getUpdateRectangle();
    }

    // Subclasses override this to react to touch events.
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        return false;
    }

    @Override
    public void act(float delta) {
        // Timers whose update returns true and that do not repeat are dropped; stepping i back
        // after removal keeps the next timer from being skipped.
        for (int i = 0; i < timerList.size(); i++) {
            Timer timer = timerList.get(i);
            if (timer.update(delta))
                if (!timer.isRepeat()) {
                    timerList.remove(timer);
                    i--;
                }
        }
        super.act(delta);
    }

    public boolean registerTimer(Timer t) {
        return timerList.add(t);
    }

    public boolean unregisterTimer(Timer g) {
        return timerList.remove(g);
    }

    public void removeTimers() {
        timerList.clear();
    }

    /**
     * Projects the actor's lower-left and upper-right corners through the stage camera into screen
     * pixels and reports whether that box overlaps the window; the actor must be on a stage, or
     * getStage() is null and the call throws.
     */
    public static boolean actorIsVisible(Actor actor) {
        Vector2 bottomLeft = actor.localToStageCoordinates(new Vector2(0, 0));
        Vector2 topRight = actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight()));
        //Z is 0 because actors lie in the XY plane.
        Vector3 bottomLeft3d = new Vector3(bottomLeft.x, bottomLeft.y, 0);
        Vector3 topRight3d = new Vector3(topRight.x, topRight.y, 0);

        //Convert the stage coordinates to screen pixels using the camera.
        Vector3 bottomLeft2D = actor.getStage().getCamera().project(bottomLeft3d);
        Vector3 topRight2D = actor.getStage().getCamera().project(topRight3d);

        //Compare the edges of the actor and the screen to see if they intersect.
        return !(topRight2D.x < 0)
                && !(bottomLeft2D.x > Gdx.graphics.getWidth())
                && !(topRight2D.y < 0)
                && !(bottomLeft2D.y > Gdx.graphics.getHeight());
    }

    @Override
    public boolean remove() {
        // Particle-effect children are disposed before the group leaves its parent; other children
        // are left as they are.
        for (int i = 0; i < getChildren().size; i++)
            if (getChildren().items[i] instanceof ParticleEffectActor) {
                ((ParticleEffectActor) getChildren().items[i]).dispose();
            }
        return super.remove();
    }

    public interface TouchListener {
        void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite2);

    }

    /**
     * Set through the static setter, so one listener receives touchDown and touchUp from every
     * sprite.
     */
    public interface TutorialListener {
        void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite2);

    }
}
