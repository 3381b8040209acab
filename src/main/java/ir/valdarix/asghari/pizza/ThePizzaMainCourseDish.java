/*
 * Spawns pizzas: touching the dish fills the first null slot of the static pizzas array with a new
 * ThePizzaMainCourse at that slot's Position and plays a sound. createBreadPlates must run first,
 * because it allocates both pizzas and underPlate with the same length and places one plate per
 * slot. The length of Position caps the number of slots at four.
 */
package ir.valdarix.asghari.pizza;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.FoodSprite;
import ir.valdarix.asghari.base.BaseScreen;

public class ThePizzaMainCourseDish extends FoodSprite {

    /**
     * Slot i uses Position[i] for both its plate and its pizza.
     */
    public static Vector2[] Position =
            {
                    new Vector2(640, 190),
                    new Vector2(820, 190),
                    new Vector2(650, 290),
                    new Vector2(810, 290)
            };

    /**
     * Parallel arrays indexed by slot and tag; a null pizzas entry marks a free plate.
     */
    public static UnderPlate[] underPlate;
    public static ThePizzaMainCourse[] pizzas;
    private String strRegion;

    public ThePizzaMainCourseDish(float x, float y, String strRegion) {
        super(x, y, strRegion, 0);
        this.strRegion = strRegion;
        setName(strRegion);
        setGoods(strRegion);
        registerTouchArea();
    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {

        if(event.getType() == InputEvent.Type.touchDown) {
            // Only touchDown spawns a pizza, at most one per touch; when every slot is full
            // nothing happens, but the event is still consumed.
            for (int i = 0; i < pizzas.length; i++) {
                if(pizzas[i] == null) {
                    pizzas[i] = new ThePizzaMainCourse(Position[i].x, Position[i].y, strRegion, i);
                    // The name is the goods name with the slot index appended, which keeps names
                    // unique per slot.
                    pizzas[i].setName(getGoods()+i);
                    getParent().addActor(pizzas[i]);
                    // Playback volume comes from the user's stored sound setting.
                    float volume = MyGdxGame.game.gameData.getUserFloat("sound");
                    MyGdxGame.game.asset.sounds.get("main_course.mp3").play(volume);
                    return true;
                }
            }
        }

        return true;
    }

    public static void createBreadPlates(Group group, int length) {
        int max = Position.length;
        // The requested count is clamped to the available positions; for example, a request for 6
        // becomes 4.
        length = length > max ? max : length;
        pizzas = new ThePizzaMainCourse[length];
        underPlate = new UnderPlate[length];
        for (int i = 0; i < length; i++) {
            underPlate[i] = new UnderPlate(Position[i].x, Position[i].y, BaseScreen.inc.atlas.findRegion("main_plate"));
            underPlate[i].setName("plate" + i);
            underPlate[i].setTransform(false);
            underPlate[i].setTag(i);
            underPlate[i].setOrigin(Align.center);
            // Plates from index 2 upward sit on the higher row (y 290) and are drawn at 0.9 scale.
            if(i > 1)
                underPlate[i].image.setScale(0.9f);

            group.addActor(underPlate[i]);
        }
    }

}
