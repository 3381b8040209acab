/*
 * Makes a draggable pizza that follows the finger, picks the nearest valid drop target on every
 * touch event, and on release hands itself to a recycle bin, an empty oven, a free plate or a
 * waiting customer; otherwise it slides back to its home spot. checkCollision highlights only the
 * winning target (scale 1.2, order pad colour, oven opened) after resetting every candidate it
 * tests. The static ThePizzaMainCourseDish.pizzas array is shared state: a plate drop writes this
 * pizza into the plate's slot, and remove() clears the slot unless the pizza sits in an oven.
 * setBake must run before burn, because burn uses the smoke effect that setBake creates.
 */
package ir.valdarix.asghari.pizza;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.RecycleBin;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.ParticleEffectActor;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class ThePizzaMainCourse extends PizzaMainCourse {

    /**
     * Oven holding this pizza; it is told to stop burning while a baked pizza is held and to
     * resume on release, and it is cleared when the pizza lands on a plate.
     */
    public PizzaOven pizzaOven;
    private ParticleEffectActor smokeEffect;
    private boolean touched;
    /**
     * Home centre that returnToPlace slides back to: the constructor position at first, then the
     * plate centre after a plate drop, or whatever setFixXY sets.
     */
    private float fixX, fixY;
    private Image imgBurn;
    /**
     * While true, pressing the pizza moves it into playLayer, a failed drop calls the oven's reAdd
     * after sliding home, and remove() leaves the pizzas slot untouched.
     */
    public boolean isInOven;

    public ThePizzaMainCourse(float x, float y, String strRegion, int tag) {
        super(x, y, strRegion);
        fixX = x;
        fixY = y;

        setName(strRegion);
        setGoods(strRegion);
        setTag(tag);
        registerTouchArea();

        // The burn overlay is created once, centred on the pizza, and stays hidden until burn()
        // shows it.
        imgBurn = new Image(BaseScreen.inc.atlas.findRegion("burn"));
        imgBurn.setPosition(getWidth()/2, getHeight()/2, Align.center);
        addActor(imgBurn);
        imgBurn.setVisible(false);
    }

    /**
     * Marks the pizza burned and darkens the smoke; smokeEffect is only assigned in setBake, so
     * calling this earlier fails.
     */
    public void burn(){
        imgBurn.setVisible(true);
        status = Status.burned;
        smokeEffect.setColor(0.1f, 0.1f, 0.1f);
    }

    @Override
    public void setBake() {
        // The smoke lives in toolsLayer rather than as a child, which is why act() repositions it
        // every frame.
        smokeEffect = new ParticleEffectActor(new ParticleEffect(MyGdxGame.game.asset.foodSmokeEffect));
        BaseScreen.inc.stage.toolsLayer.addActor(smokeEffect);
        super.setBake();
    }

    @Override
    public void act(float delta) {

        if(smokeEffect != null) {
            // The pizza's centre is converted to stage coordinates so the smoke tracks it
            // whichever layer the pizza is in.
            Vector2 v = new Vector2(getWidth()/2,getHeight()/2);
            localToStageCoordinates(v);
            smokeEffect.setPosition(v.x, v.y);
        }
        super.act(delta);
    }

    public boolean isTouched() {
        return touched;
    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        // The position is updated before the collision test so checkCollision sees the rectangle
        // under the finger; the int casts drop fractional stage coordinates.
        setPosition((int)(event.getStageX()), (int)(event.getStageY()), Align.center);
        Sprite2 myCollision = checkCollision(this);

        if(event.getType() == InputEvent.Type.touchDown) {
            if(pizzaOven != null && status == Status.baked)
                pizzaOven.burning(false);
            touched = true;
            // Re-adding to playLayer takes the pizza out of the oven's display, and toFront keeps
            // it above other actors while it is dragged.
            if(isInOven)
                BaseScreen.inc.stage.playLayer.addActor(this);
            toFront();
        }
        if(event.getType() == InputEvent.Type.touchDragged) {

        }
        if(event.getType() == InputEvent.Type.touchUp) {

            touched = false;

            if(pizzaOven != null && status == Status.baked)
                pizzaOven.burning(true);

            // Undoes the 1.2 highlight scale that checkCollision gave the target.
            if(myCollision != null)
                myCollision.setScale(1);

            // Drop target refuses this item
            if( myCollision != null && !Sprite2.isDropAllowed(myCollision.getName()) ) {
                returnToPlace();
                if(myCollision instanceof RecycleBin)
                    ((RecycleBin)myCollision).close(0);
                return false;
            }

            if((myCollision instanceof RecycleBin)){
                RecycleBin bin=(RecycleBin) myCollision;
                // Binning a pizza charges its price: the same amount is passed to the bin and
                // subtracted from the coins.
                bin.close(price);
                BaseScreen.inc.hud.dashboardHud.addCoin(-price);

                if( pizzaOven != null )
                    pizzaOven.reset();

                droped=true;
                remove();
            }

            if((myCollision instanceof PizzaOven)){
                PizzaOven oven=(PizzaOven) myCollision;

                // The oven takes ownership, and returning true skips returnToPlace.
                oven.addPizza(this);
                oven.close();
                droped=true;
                return true;
            }

            if((myCollision instanceof UnderPlate)){

                UnderPlate plate = (UnderPlate) myCollision;
                // The plate centre becomes the new home, and the slot and tag both take the
                // plate's index, so remove() later clears the right slot.
                fixX = plate.getX(Align.center);
                fixY = plate.getY(Align.center);
                setPosition(fixX, fixY, Align.center);
                ThePizzaMainCourseDish.pizzas[plate.getTag()] = this;
                setTag(plate.getTag());
                droped = true;
                if( pizzaOven != null ) {
                    pizzaOven.reset();
                    pizzaOven = null;
                }
                isInOven = false;
                return true;
            }

            if((myCollision instanceof PizzaCustomer)){

                PizzaCustomer customer = (PizzaCustomer) myCollision;
                customer.pizzaOrderPad.setNormalColor();
                // If the customer refuses the pizza, it falls through to returnToPlace.
                if(customer.give(this)){
                    if( pizzaOven != null )
                        pizzaOven.reset();
                    droped = true;
                    remove();
                }
            }

            returnToPlace();
        }
        return true;
    }

    private void returnToPlace(){
        // Duration is the distance times 0.0002 seconds, so a gap of 500 pixels gives a 0.1 second
        // slide.
        float speed = Math.abs(Tools.distance(new Vector2(getX(), getY()), new Vector2(fixX, fixY))) * 0.0002f;
        addAction(Actions.moveToAligned(fixX, fixY, Align.center, speed));
        // The oven's reAdd runs only after a delay equal to the slide duration.
        if(isInOven)
            addAction(Actions.delay(speed, Actions.run(new Runnable() {
                @Override
                public void run() {
                    pizzaOven.reAdd();
                }
            })));
    }

    @Override
    public boolean remove() {
        // Only a pizza outside an oven owns a slot in the pizzas array.
        if(!isInOven)
            ThePizzaMainCourseDish.pizzas[getTag()] = null;
        if(smokeEffect != null) {
            // Smoke is scheduled for removal after 3 seconds instead of being removed together
            // with the pizza.
            smokeEffect.removeAfter(3f);
        }
        return super.remove();
    }

    /**
     * The bin wins outright whenever it overlaps, even over nearer targets. Customers are
     * considered only for baked pizzas, empty ovens only for raw ones, and free plates only for a
     * baked pizza still in an oven. drag must be a ThePizzaMainCourse because of the cast below.
     */
    private static Sprite2 checkCollision(Sprite2 drag){

        List<Sprite2> collisionList = new ArrayList<>();
        // --> single object dropables ( recyclebin, ... )
        RecycleBin recycleBin=((PizzaStage)BaseScreen.inc.stage).recycleBin;

        if(drag.getUpdateRectangle().overlaps(recycleBin.getRectangle())){
            recycleBin.open();
            return recycleBin;
        }else recycleBin.close(0);

        // <-- single object dropables ( recyclebin, ... )
        ThePizzaMainCourse pizza = (ThePizzaMainCourse) drag;

        //Check customer
        if(pizza.status == Status.baked) {
            for (int i = 0; i < PizzaCustomer.pizzaCustomer.length; i++) {
                PizzaCustomer customer = PizzaCustomer.pizzaCustomer[i];
                if (drag != customer && customer != null && customer.isWaiting) {
                    customer.pizzaOrderPad.setNormalColor();
                    customer.setScale(1);
                    if(drag.getUpdateRectangle().overlaps(customer.getUpdateRectangle())) {
                        collisionList.add(customer);
                    }
                }
            }
        }

        //Check empty Oven
        if(pizza.status == Status.raw) {
            for (int i = 0; i < PizzaOven.pizzaOven.length; i++) {
                PizzaOven oven = PizzaOven.pizzaOven[i];
                if (drag != oven && oven != null && oven.isEmpty) {
                    oven.close();
                    oven.setScale(1);
                    if(drag.getUpdateRectangle().overlaps(oven.getUpdateRectangle())) {
                        collisionList.add(oven);
                    }
                }
            }
        }

        if(pizza.status == Status.baked && pizza.isInOven){
            for (int i = 0; i < ThePizzaMainCourseDish.underPlate.length; i++) {
                if(ThePizzaMainCourseDish.pizzas[i] == null) {
                    Sprite2 plate = ThePizzaMainCourseDish.underPlate[i];
                    plate.setScale(1);
                    if(drag.getUpdateRectangle().overlaps(plate.getUpdateRectangle())) {
                        collisionList.add(plate);
                    }
                }
            }
        }

        //calculate distances
        float minDistant = 1000f;
        Sprite2 collision = null;
        for (int i = 0; i < collisionList.size(); i++) {
            float distance = Tools.distance(new Vector2(drag.getX(), drag.getY()),
                    new Vector2(collisionList.get(i).getX(), collisionList.get(i).getY()));
            if(distance < minDistant) {
                minDistant = distance;
                collision = collisionList.get(i);
            }
        }
        if(collision != null) {
            collision.setScale(1.2f);
            if(collision instanceof PizzaCustomer)
                ((PizzaCustomer)collision).pizzaOrderPad.setUpColor();
        }
        // An empty oven opens as its highlight; ovens that are not chosen were closed during the
        // scan.
        if(collision instanceof PizzaOven)
            ((PizzaOven)collision).open();
        return collision;
    }

    /**
     * Replaces the home position that returnToPlace slides back to.
     */
    public void setFixXY(Vector2 fix) {
        fixX = fix.x;
        fixY = fix.y;
    }
}
