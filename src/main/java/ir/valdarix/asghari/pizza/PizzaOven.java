/*
 * Models one pizza oven as a group of three images: the oven bottom, the oven top, and the
 * inherited door image, which is kept in front. `addPizza` slides a pizza in between the bottom
 * and the other layers and starts a delayed bake. When the bake finishes, the door opens and,
 * unless `noBurn` is set, a burn timer is registered. `create` builds three ovens but stores only
 * the unlocked ones in the static `pizzaOven` array, and `reset` closes the door and drops the
 * pizza and its timer.
 */
package ir.valdarix.asghari.pizza;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.base.Timer;

public class PizzaOven extends Sprite2 {
    /**
     * Set only by `open` and `close`, which also swap the door texture.
     */
    public boolean isOpen;
    /**
     * Becomes false in `addPizza` and true again in `reset`.
     */
    public boolean isEmpty = true;
    /**
     * Always has three slots after `create`. Slot 0 is always filled, while slots 1 and 2 stay
     * null unless enough ovens are unlocked; `startBake` reads those nulls to size the burn time.
     */
    public static PizzaOven[] pizzaOven;
    /**
     * Bake delay in seconds; `PizzaStage` overwrites it from shop data before any bake starts.
     */
    public static float cookTime = 3;
    public static boolean noBurn = false;
    private ThePizzaMainCourse pizza;
    private Timer timer;
    private Image top;
    /**
     * Built as a field so it exists before the constructor runs; `addPizza` and `reAdd` use it as
     * the layer anchor for the pizza.
     */
    private Image bottom = new Image(BaseScreen.inc.atlas.findRegion("oven_bottom"));
    public PizzaOven(float x, float y) {
        super(x, y, BaseScreen.inc.atlas.findRegion("oven_door_close"));
        bottom.setPosition(-70, 2);
        addActor(bottom);
        bottom.setTouchable(Touchable.disabled);
        top = new Image(BaseScreen.inc.atlas.findRegion("oven_top"));
        top.setPosition(-70, 2);
        addActor(top);
        top.setTouchable(Touchable.disabled);
        // Brings the door above the top and bottom images added just before it. None of the three
        // images takes touches.
        image.toFront();
        image.setTouchable(Touchable.disabled);
    }

    public void open() {
        TextureAtlas.AtlasRegion region = BaseScreen.inc.atlas.findRegion("oven_door_open");
        image.setDrawable(new SpriteDrawable(new Sprite(region)));
        isOpen = true;
    }
    public void close(){
        TextureAtlas.AtlasRegion region = BaseScreen.inc.atlas.findRegion("oven_door_close");
        image.setDrawable(new SpriteDrawable(new Sprite(region)));
        isOpen = false;
    }
    public static void create(Group group, int ovenCount){
        // Each call replaces the array, so ovens from an earlier stage are no longer referenced.
        pizzaOven = new PizzaOven[3];
        // The lowest oven (y 50) fills slot 2 and is added to the group even when locked, with
        // only its door hidden. For example, with ovenCount 2, slot 2 stays null and this oven
        // reports `isActive()` false.
        PizzaOven oven = new PizzaOven(1230, 50);
        group.addActor(oven);
        if (ovenCount >= 3) {
            pizzaOven[2] = oven;
            pizzaOven[2].setName("oven2");
        }else
            oven.image.setVisible(false);
        oven = new PizzaOven(1240, 140);
        group.addActor(oven);
        if (ovenCount >= 2) {
            pizzaOven[1] = oven;
            pizzaOven[1].setName("oven1");
        }else
            oven.image.setVisible(false);
        oven = new PizzaOven(1250, 230);
        group.addActor(oven);
        // Slot 0 is filled unconditionally, so an ovenCount of 0 or 1 still yields one working
        // oven.
        pizzaOven[0] = oven;
        pizzaOven[0].setName("oven0");
    }

    /**
     * An oven counts as active only when its door image is visible, which `create` turns off for
     * locked ovens.
     */
    public boolean isActive() {
        return image.isVisible();
    }

    public void addPizza(ThePizzaMainCourse pizza) {
        pizza.setPosition(100, 65, Align.center);
        // Placing the pizza just after `bottom` draws it above the oven floor but beneath the top
        // and the door.
        addActorAfter(bottom, pizza);
        pizza.isInOven = true;
        this.pizza = pizza;
        // Frees the dish slot the pizza came from, indexed by its tag.
        ThePizzaMainCourseDish.pizzas[pizza.getTag()] = null;
        isEmpty = false;
        // The pizza stays untouchable until the bake action re-enables it.
        pizza.setTouchable(Touchable.disabled);
        startBake(cookTime);
        pizza.pizzaOven = this;
        // Converts the pizza's local centre into stage coordinates and hands it to the pizza as
        // its fixed spot.
        Vector2 vector2 = new Vector2(this.pizza.getX(Align.center), this.pizza.getY(Align.center));
        localToStageCoordinates(vector2);
        this.pizza.setFixXY(vector2);
    }

    public void reset(){
        close();
        // Cancels a pending burn; the timer exists only after a bake has completed.
        if (timer != null) {
            unregisterTimer(timer);
            timer = null;
        }
        isEmpty = true;
        pizza = null;
    }

    /**
     * Puts the stored pizza back in the same spot and layer as `addPizza`; this needs a pizza that
     * has not been cleared by `reset`.
     */
    public void reAdd() {
        pizza.setPosition(100, 65, Align.center);
        addActorAfter(bottom, pizza);
    }

    public void startBake(float time) {
        float sound = MyGdxGame.game.gameData.getUserFloat("sound");
        MyGdxGame.game.asset.sounds.get("drink.mp3").play(sound);
        // Clearing actions first leaves at most one pending bake on this oven.
        clearActions();
        addAction(Actions.delay(time, Actions.run(new Runnable() {
            @Override
            public void run() {
                pizza.setTouchable(Touchable.enabled);
                pizza.setBake();
                open();
                float sound = MyGdxGame.game.gameData.getUserFloat("sound");
                MyGdxGame.game.asset.sounds.get("ready.mp3").play(sound);
                if (noBurn) return;
                // each extra active oven gives the baked pizza more time before it burns
                int burnTime = (int) (18 - cookTime);
                if (pizzaOven[1] != null) burnTime += 5;
                if (pizzaOven[2] != null) burnTime += 5;
                timer = new Timer(burnTime, new Timer.TimerListener() {
                    @Override
                    public void onTimePassed(Timer timer) {
                        burn();
                    }
                });
                // Registered with the inherited timer list; `reset` unregisters it.
                registerTimer(timer);
            }
        })));
    }

    public void burn() {
        pizza.burn();
    }

    /**
     * Pauses or resumes the burn countdown; it does nothing before a bake finishes or after
     * `reset`.
     */
    public void burning(boolean isTrue) {
        if (timer != null) {
            timer.setActive(isTrue);
        }
    }
}
