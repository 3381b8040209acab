/*
 * Models a cooking item that sits in an oven slot. A timer moves it from raw to baked after the
 * shared cook time, and a second timer then burns it unless burning is switched off. Its touch
 * area is registered only when it bakes or burns. While it is held, its timer is paused. On
 * release, checkCollision picks the nearest drop target, and onTouch then consumes the item, parks
 * it on a free plate, or slides it back home. It keeps MainFoodDish.foods and the plate's fill
 * flag in step with where it sits, and a smoke effect follows it.
 */
package ir.valdarix.asghari.Sandwich;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.customer.FoodCustomer;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.ParticleEffectActor;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.base.Timer;
import ir.valdarix.asghari.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class MainFood extends FoodSprite
{
    /**
     * Only moves forward: raw to baked in baked(), then to burned in burn(). The status checks
     * there make a repeated timer fire harmless.
     */
    public MainFood.Status status = MainFood.Status.raw;
    /**
     * Home position the item slides back to: the oven slot at first, then the centre of the plate
     * it was dropped on.
     */
    private float fixX, fixY;
    /**
     * The single current cook or burn countdown. It is paused while the item is held and resumed
     * on release only when the item is not on a plate.
     */
    private Timer timer;
    public boolean isFullFood;
    private boolean touched;
    /**
     * Shared by every MainFood. When set, baked() returns before scheduling the burn timer, so
     * food never burns.
     */
    public static boolean noBurn;
    private String strTextureRegion;
    private Image oil;
    /**
     * Plate the item sits on, or null while it is still in an oven slot. It decides which slot
     * bookkeeping remove() does.
     */
    private PlateSprite plateSprite;
    private ParticleEffectActor smokeEffect;

    /**
     * id is the index into MainFoodDish.foods and becomes the tag, so remove() can clear that slot
     * later.
     */
    public MainFood(float x, float y, String regionName, int id)
    {
        super(x, y, regionName, 1);

        fixX = x;
        fixY = y;
        setTag(id);

        strTextureRegion = regionName;

        setName(regionName);
        setGoods(regionName);

        setBakeTime(MainFoodDish.cookTime);

        // The smoke is added to the tools layer, not to this actor, so act() has to move it along
        // with the food.
        smokeEffect = new ParticleEffectActor(new ParticleEffect(MyGdxGame.game.asset.foodSmokeEffect));
        FoodStage.inc.toolsLayer.addActor(smokeEffect);

        float volume = MyGdxGame.game.gameData.getUserFloat("sound");
        MyGdxGame.game.asset.sounds.get("oil.mp3").play(volume);
    }

    /**
     * Replaces any previous timer, so only one countdown drives this item; when it fires, baked()
     * runs.
     */
    public void setBakeTime(float time)
    {
        if (timer != null) {
            unregisterTimer(timer);
        }

        timer = new Timer(time, new Timer.TimerListener() {
            @Override
            public void onTimePassed(Timer t) {
                baked();
            }
        });

        registerTimer(timer);
    }

    public boolean isBurned()
    {
        return status == Status.burned;
    }

    private void baked()
    {
        // Ignores a late timer fire once the item is already baked or burned.
        if (status != Status.raw) return;

        {
            float volume = MyGdxGame.game.gameData.getUserFloat("sound");
            MyGdxGame.game.asset.sounds.get("ready.mp3").play(volume);
        }

        status = MainFood.Status.baked;
        registerTouchArea();

        // Region index 2 is the baked frame of the same atlas entry; burn() uses index 3.
        setTextureRegion(BaseScreen.inc.atlas.findRegion(strTextureRegion, 2));

        if (noBurn) return;

        // The burn delay grows as the cook time shrinks, with extra seconds for short cook times.
        // Example: cookTime 10 gives 8 s, cookTime 7 gives 11 + 1 = 12 s, and cookTime 5 gives 13
        // + 1 + 2 = 16 s. The float is truncated, so cookTime 7.5 gives 10 + 1 = 11 s.
        int time = (int)(18 - MainFoodDish.cookTime);
        if (MainFoodDish.cookTime < 8) {
            time++;
        }

        if (MainFoodDish.cookTime < 6) {
            time +=2;
        }

        timer = new Timer(time, new Timer.TimerListener() {
            @Override
            public void onTimePassed(Timer t) {
                burn();
            }
        });

        registerTimer(timer);
    }

    public boolean isTouched() {
        return touched;
    }

    @Override
    public void act(float delta) {

        smokeEffect.setPosition(getX(Align.center),getY(Align.center));

        super.act(delta);
    }

    public void burn()
    {
        // Makes each item count once toward the stage's burn total, even if burn() is called
        // again.
        if (status == Status.burned) return;

        BaseScreen.inc.stage.burn ++;

        {
            float volume = MyGdxGame.game.gameData.getUserFloat("sound");
            MyGdxGame.game.asset.sounds.get("burn.mp3").play(volume);
        }

        registerTouchArea();

        status = MainFood.Status.burned;


        setTextureRegion(BaseScreen.inc.atlas.findRegion(strTextureRegion, 3));
        // Darkens the smoke to mark the food as burned.
        smokeEffect.setColor(0.1f,0.1f,0.1f);
    }

    @Override
    protected boolean onTouch(InputEvent event, float localX, float localY,int pointer)
    {
        // On every touch event the item is recentred on the finger and the drop target is
        // recomputed, which also moves the highlight between candidates.
        setPosition((int)event.getStageX(), (int)event.getStageY(), Align.center);

        Sprite2 actor = checkCollision(this);

        // Clears any plate-sized scale while dragging; the plate scale is put back only when the
        // item ends up back on its plate.
        image.setScale(1f);

        if (event.getType() == InputEvent.Type.touchDown)
        {
            // Pausing the timer keeps the food from baking or burning while it is held.
            timer.setActive(false);
            touched = true;
            this.toFront();
        }

        if (event.getType() == InputEvent.Type.touchDragged)
        {

        }

        if (event.getType() == InputEvent.Type.touchUp)
        {
            touched = false;

            if (actor != null) {
                actor.setScale(1f);
            }

            // A target whose name is not allowed for dropping sends the food home, and for the bin
            // it shuts the lid with no charge.
            if (actor != null && !Sprite2.isDropAllowed(actor.getName())) {
                returnToPlace();
                if (actor instanceof RecycleBin) {
                    ((RecycleBin) actor).close(0);
                }
                return false;
            }

            // Binning charges the item's price: close(price) shows the loss and the coin count
            // drops by the same amount. A plate the item sat on is freed first.
            if (actor instanceof RecycleBin)
            {
                ((RecycleBin) actor).close(price);

                if(plateSprite!=null) {
                    plateSprite.setFill(false);
                }

                Sprite2.droped  = true;

                BaseScreen.inc.hud.dashboardHud.addCoin(-price);

                remove();
                return true;
            }
            else if (actor instanceof TheMainCourse)
            {
               // setFood returning false means the sandwich refuses these goods.
               if(((TheMainCourse) actor).setFood(getGoods())) {
                   Sprite2.droped = true;
                   if(plateSprite!=null) {
                       plateSprite.setFill(false);
                   }
                   remove();
               }
            }
            else if (actor instanceof PlateSprite)
            {
                // Moving onto a plate frees the oven slot for a new item and adopts the plate's
                // tag, so MainFoodDish.foods no longer refers to this item.
                Sprite2.droped  = true;
                plateSprite = (PlateSprite) actor;

                plateSprite.setFill(true);

                fixX = plateSprite.getX(Align.center);
                fixY = plateSprite.getY(Align.center);

                MainFoodDish.foods[getTag()] = null;
                setTag(plateSprite.getTag());

                plateSprite.mainFood = this;
            }
            else if (actor instanceof FoodCustomer)
            {
                FoodCustomer customer = (FoodCustomer) actor;

                customer.orderPad.setNormalColor();

                // A rejected delivery falls through to the return-home step below.
                if (customer.give(this)) {
                    Sprite2.droped  = true;
                    if(plateSprite!=null) {
                        plateSprite.setFill(false);
                    }
                    remove();
                    return true;
                }
            }

            // Off a plate, the cook or burn timer resumes. On a plate it stays paused, and the
            // food takes the plate's scale.
            if(plateSprite == null) {
                timer.setActive(true);
            } else {
                image.setScale(plateSprite.image.getScaleX());
            }
            returnToPlace();

        }

        return true;
    }

    private void returnToPlace()
    {

        float speed = 0.0002f;
        // The slide takes 0.0002 s per pixel between centres, so 500 px takes 0.1 s.
        float duration = (Math.abs(Tools.distance(new Vector2(fixX, fixY), new Vector2(getX(Align.center), getY(Align.center)))))*speed;
        addAction(Actions.moveToAligned(fixX, fixY,Align.center, duration));
    }

    @Override
    public boolean remove()
    {

        // Once on a plate, the tag is the plate index and the oven slot was already cleared, so
        // only oven items clear foods here.
        if (plateSprite == null) {
            MainFoodDish.foods[getTag()] = null;
        }

        smokeEffect.removeAfter(3);

        return super.remove();
    }

    /**
     * The bin is tested first and wins outright, and burned food can only go to the bin. Otherwise
     * it collects overlapping waiting customers (only for full food), sandwiches and, while the
     * item is not on a plate, empty plates. It then keeps the one whose bottom-left corner is
     * nearest, ignoring any 1000 px or further away.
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

        if (status == Status.burned) return null;

        //customer
        if (isFullFood) {
            for (int i = 0; i < FoodCustomer.foodCustomer.length; i++) {
                FoodCustomer customer = FoodCustomer.foodCustomer[i];
                if (sprite != customer && customer!= null && customer.isWaiting) {

                    // Every candidate is reset to normal scale and colour on each call, so only
                    // the current winner keeps the highlight.
                    customer.setScale(1f);
                    customer.orderPad.setNormalColor();
                    if (sprite.getUpdateRectangle().overlaps(customer.getUpdateRectangle())) {
                        actorList.add(customer);
                    }
                }
            }
        }

        //MainCourse
        for (int i = 0; i < TheMainCourseDish.sandwiches.length; i++)
        {
            Sprite2 mainCourse = TheMainCourseDish.sandwiches[i];

            if (sprite != mainCourse)
            {
                if (mainCourse != null) {
                    mainCourse.setScale(1f);
                    Rectangle mainRect = mainCourse.getUpdateRectangle();

                    if (sprite.getUpdateRectangle().overlaps(mainRect)) {
                        actorList.add(mainCourse);
                    }
                }
            }
        }

        if (plateSprite == null && PlateSprite.plate != null)
        {
            //plate
            for (int i = 0; i < PlateSprite.plate.length; i++) {

                Sprite2 actor = PlateSprite.plate[i];

                if (!PlateSprite.plate[i].isFill() && sprite.getUpdateRectangle().overlaps(actor.getUpdateRectangle()))
                {
                    actorList.add(actor);
                }
            }
        }

        float minDist = 1000;
        Sprite2 result = null;

        for (int i = 0; i < actorList.size(); i++)
        {
            float dist = Tools.distance(new Vector2(sprite.getX(), sprite.getY()),
                    new Vector2(actorList.get(i).getX(), actorList.get(i).getY()));

            if (dist < minDist) {
                result = actorList.get(i);
                minDist = dist;
            }
        }

        if (result != null) {
            // The winner is enlarged to 1.1 unless it is a plate, and a customer's order pad also
            // changes colour.
            if((result instanceof PlateSprite)== false) {
                result.setScale(1.1f);
            }
            if (result instanceof FoodCustomer) {
                ((FoodCustomer) result).orderPad.setUpColor();
            }
        }

        return result;
    }

    public static enum Status { raw, baked, burned }

}
