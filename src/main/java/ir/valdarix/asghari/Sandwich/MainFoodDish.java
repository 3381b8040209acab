/*
 * Acts as an oven source that spawns MainFood items into fixed oven slots. createOvenPlates sizes
 * the shared foods array to the number of unlocked slots and draws lock images over the rest. Each
 * touchDown on the dish fills the first empty slot, and MainFood clears its slot when it leaves.
 * cookTime is read by every spawned item.
 */
package ir.valdarix.asghari.Sandwich;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.base.BaseScreen;

public class MainFoodDish extends FoodSprite{

    public static MainFood[] foods;
    public static float cookTime;

    public static Vector2 [] OvenPosition =
    {
            new Vector2(770, 220),
            new Vector2(960, 220),
            new Vector2(780, 290),
            new Vector2(950, 290),
            new Vector2(860, 250)
    };

    public boolean isFullFood;
    private String strRegion;

    public MainFoodDish(float x, float y, String regionName)
    {

        super(x, y, regionName, 0);

        strRegion = regionName;

        setName(regionName);
        setGoods(regionName);
        registerTouchArea();
    }

    @Override
    protected boolean onTouch(InputEvent event, float localX, float localY, int pointer)
    {
        if (event.getType() == InputEvent.Type.touchDown)
        {
            // Uses the first null slot; when every slot is taken, the touch does nothing. foods
            // must already be allocated by createOvenPlates.
            for (int i=0; i< foods.length; i++) {
                if (foods[i] == null) {

                    foods[i] = new MainFood(OvenPosition[i].x, OvenPosition[i].y, strRegion, i);
                    foods[i].setName(getGoods() + i);
                    foods[i].isFullFood = isFullFood;

                    BaseScreen.inc.stage.playLayer.addActor(foods[i]);

                    return true;
                }
            }
        }

        return true;
    }

    public static void createOvenPlates(Group container, int maxPlate)
    {
        // Caps the slot count at the five oven positions. Example: maxPlate 3 leaves slots 0 to 2
        // usable and puts lock images on positions 3 and 4.
        if (maxPlate > OvenPosition.length) {
            maxPlate = OvenPosition.length;
        }

        MainFoodDish.foods = new MainFood[maxPlate];

        for (int i=0; i< OvenPosition.length; i++) {

            if (i >= maxPlate) {
                Image image = new Image(BaseScreen.inc.atlas.findRegion("lock_oven"));
                image.setPosition(OvenPosition[i].x, OvenPosition[i].y, Align.center);
                container.addActor(image);
            }
        }
    }
}
