/*
 * Models one customer in the pizza stage, from taking a seat to paying and leaving. The static
 * addNewCustomer fills a free seat in the shared pizzaCustomer array, then the Human walk ends in
 * onFinish, which opens a PizzaOrderPad with a WaitBar. On higher levels the order can stay hidden
 * until startCheckingCrona decides the customer's health. Items handed over through give are
 * ticked off the pad and extend the wait, and WaitBar callbacks set the mood that lowers the tip.
 * exit pays, frees the seat and finishes the stage once no customers remain, so init must run
 * before any customer is added.
 */
package ir.valdarix.asghari.pizza;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.FoodSprite;
import ir.valdarix.asghari.Sandwich.MainFood;
import ir.valdarix.asghari.Sandwich.customer.WaitBar;
import ir.valdarix.asghari.Sandwich.human.Human;
import ir.valdarix.asghari.Sandwich.human.HumanMoveAction;
import ir.valdarix.asghari.Super.customer.Money;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class PizzaCustomer extends Human implements WaitBar.OrderListener {
    /**
     * Customers still to spawn, reset by init and decremented by addNewCustomer; when it is 0 and
     * every seat is empty, exit finishes the stage.
     */
    public static int REMAINING = 5;
    /**
     * Most customers seated at once, set by init from the level.
     */
    private static int MAX_CUSTOMER = 3;
    /**
     * PATIENCE is handed to each new WaitBar; AdditionalTime is added to the wait bar for each
     * accepted item or candy.
     */
    private static float PATIENCE = 35, AdditionalTime = 4;

    /**
     * Seats indexed by tag; init allocates four, and exit clears the leaving customer's slot.
     */
    public static PizzaCustomer[] pizzaCustomer;
    public static int TOTAL_CUSTOMERS = 5;
    public static float DELAY_TIME = 3;
    /**
     * Seat that addNewCustomer never offers; -1 leaves every seat open.
     */
    public static int workmanIndex = -1;
    public static int timer;
    private final int index;
    /**
     * statusIndex is the mood level 0 to 3 set by onUpdateWaitBar and used by calculateTip; total
     * sums the prices of the items accepted.
     */
    private int statusIndex = 0, total, tip, customerId;
    private boolean takenCandy;
    public boolean isWaiting, isHealth;
    public WaitBar waitBar;
    public short hurt;
    public DelayAction checkingCrona;
    public PizzaOrderPad pizzaOrderPad;

    /**
     * addNewCustomer passes the same value as index and tag. The wait bar takes the current
     * PATIENCE, and nextInt(3) > 0 is true for 1 and 2, so about two customers in three arrive
     * masked.
     */
    public PizzaCustomer(int index, int id, int tag) {
        super("customer" + id, -1);
        this.index = index;
        addWidth = 100;
        customerId = id;
        setTag(tag);
        waitBar = new WaitBar(PATIENCE, this);
        move(index);
        setMask(new Random().nextInt(3) > 0);
    }

    //=====================CRONA====================//
    public void startCheckingCrona(Thermometer thermometer, int t) {
        // Only one health check may be scheduled at a time.
        if (checkingCrona != null) return;
        removeCheckingCrona();
        checkingCrona = Actions.delay(t, Actions.run(new Runnable() {
            @Override
            public void run() {
                // Healthy two times in three, and never while touch is disabled.
                isHealth = new Random().nextInt(3) > 0;
                if (Sprite2.touchDisabled) isHealth = false;
                thermometer.showResult(isHealth);
                // A healthy customer's wait bar resumes and the hidden order is shown; otherwise
                // the customer leaves through exit.
                if (isHealth) {
                    waitBar.stop = false;
                    showOrderWithAction();
                } else
                    exit();
            }
        }));
        addAction(checkingCrona);
    }

    public void removeCheckingCrona() {
        if (checkingCrona != null) removeAction(checkingCrona);
        checkingCrona = null;
    }

    //=====================GIVE================//
    public boolean give(FoodSprite f) {
        int tempCounter ;
        if (f instanceof ThePizzaMainCourse) {
            if (pizzaOrderPad.pizzaMainCourse == null) return false;
            ThePizzaMainCourse c = (ThePizzaMainCourse) f;
            // A matching pizza leaves the pad, adds its price to total, extends the wait and
            // raises the saved "pitza" count by one.
            if (pizzaOrderPad.pizzaMainCourse.isSame(c)) {
                pizzaOrderPad.pizzaMainCourse.remove();
                pizzaOrderPad.pizzaMainCourse = null;
                total += c.price;
                waitBar.addTime(AdditionalTime);
                tempCounter =  MyGdxGame.game.gameData.getUserInt("pitza");
                tempCounter ++;
                MyGdxGame.game.gameData.putUser("pitza", tempCounter, false);
                // exit runs as soon as the last ordered item is served.
                if (isOrderComplete()) exit();
                giveSound();
                return true;
            }
        } else {
            // Drinks are matched by name, drink1 before drink2, so of two equal drinks drink1 is
            // filled first.
            if (pizzaOrderPad.drink1 != null && f.getName().equals(pizzaOrderPad.drink1.getName())) {
                tempCounter =  MyGdxGame.game.gameData.getUserInt(f.getGoods());
                tempCounter ++;
                MyGdxGame.game.gameData.putUser(f.getGoods(), tempCounter, false);
                pizzaOrderPad.drink1.remove();
                pizzaOrderPad.drink1 = null;
                total += f.price;
                waitBar.addTime(AdditionalTime);
                if (isOrderComplete()) exit();
                giveSound();
                return true;
            }
            if (pizzaOrderPad.drink2 != null && f.getName().equals(pizzaOrderPad.drink2.getName())) {
                tempCounter =  MyGdxGame.game.gameData.getUserInt(f.getGoods());
                tempCounter ++;
                MyGdxGame.game.gameData.putUser(f.getGoods(), tempCounter, false);
                pizzaOrderPad.drink2.remove();
                pizzaOrderPad.drink2 = null;
                total += f.price;
                waitBar.addTime(AdditionalTime);
                if (isOrderComplete()) exit();
                giveSound();
                return true;
            }
            // Meals are matched by goods rather than by name.
            if (pizzaOrderPad.meal1 != null && f.getGoods().equals(pizzaOrderPad.meal1.getGoods())) {
                tempCounter =  MyGdxGame.game.gameData.getUserInt(f.getGoods());
                tempCounter ++;
                MyGdxGame.game.gameData.putUser(f.getGoods(), tempCounter, false);
                pizzaOrderPad.meal1.remove();
                pizzaOrderPad.meal1 = null;
                total += f.price;
                waitBar.addTime(AdditionalTime);
                if (isOrderComplete()) exit();
                giveSound();
                return true;
            }
            if (pizzaOrderPad.meal2 != null && f.getGoods().equals(pizzaOrderPad.meal2.getGoods())) {
                tempCounter =  MyGdxGame.game.gameData.getUserInt(f.getGoods());
                tempCounter ++;
                MyGdxGame.game.gameData.putUser(f.getGoods(), tempCounter, false);
                pizzaOrderPad.meal2.remove();
                pizzaOrderPad.meal2 = null;
                total += f.price;
                waitBar.addTime(AdditionalTime);
                if (isOrderComplete()) exit();
                giveSound();
                return true;
            }

            // Candy is accepted once and only extends the wait; it adds nothing to total.
            if (f.getName().equals("candy") && !takenCandy) {
                takenCandy = true;
                waitBar.addTime(AdditionalTime);
                giveSound();
                return true;
            }
            // The order is shown once setMask(true) reports true, since masked customers skip the
            // thermometer in onFinish.
            if (f.getName().equals("mask1") && setMask(true)) {
                showOrderWithAction();
                return true;
            }
        }
        return false;
    }

    private void giveSound() {
        float sound = MyGdxGame.game.gameData.getUserFloat("sound");
        MyGdxGame.game.asset.sounds.get("s12.mp3").play(sound);
    }

    /**
     * Integer math: a total of 50 gives 30 at status 0, 10 at status 2 and 0 at status 3; a total
     * of 7 at status 1 gives 14 / 5 = 2.
     */
    private int calculateTip(int total) {
        return (3 - statusIndex) * total / 5;
    }

    private boolean isOrderComplete() {
        return pizzaOrderPad.isEmpty();
    }

    //==================INITIALIZE==========================//
    public static void init(int nOfCustomers, float p, int level) {
        // Four seats, whatever MAX_CUSTOMER becomes.
        pizzaCustomer = new PizzaCustomer[4];
        PizzaCustomer.TOTAL_CUSTOMERS = nOfCustomers;
        PizzaCustomer.REMAINING = PizzaCustomer.TOTAL_CUSTOMERS;
        // Level 1 or lower allows 1 customer, 2 to 3 allow 2, 4 to 7 allow 3, and 8 or higher
        // allow 4.
        MAX_CUSTOMER=1;
        if(level > 1 && level <4){
            MAX_CUSTOMER = 2;
        }
        else if(level >=4 && level  <8){
            MAX_CUSTOMER = 3;
        }
        else if (level >= 8){
            MAX_CUSTOMER = 4;
        }
        PATIENCE = p;
        timer = 0;
        MainFood.noBurn = false;
    }

    /**
     * Adds a new customer at a free position.
     *
     * @param id customer id, or a negative value for a random one not already present
     * @param tag position of the customer, or a negative value for a random free one
     * @return the position of the new customer, or -1 if none was added
     */
    public static int addNewCustomer(int id, int tag) {

        if (REMAINING <= 0) return -1;
        boolean exists = false;
        int count = 0;
        timer = 0;
        // Ids 0 to 4; the ids of seated customers are removed, so a random id never repeats a
        // seated one.
        List<Integer> availableCustomers = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4));
        List<Integer> availablePositions = new ArrayList<>();

        // Counts occupied seats and collects the empty ones, leaving out the workman's seat.
        for (int i = 0; i < pizzaCustomer.length; i++) {
            if (pizzaCustomer[i] != null) {
                count++;
                for (int j = 0; j < availableCustomers.size(); j++) {
                    if (pizzaCustomer[i].customerId == availableCustomers.get(j)) {
                        availableCustomers.remove(j);
                        break;
                    }
                }
            } else if (workmanIndex != i)
                availablePositions.add(i);
        }

        // For example, with MAX_CUSTOMER 2 and two seated, this returns -1 and leaves REMAINING
        // unchanged.
        if (count >= MAX_CUSTOMER || availablePositions.size() == 0) {
            return -1;
        }
        REMAINING--;
        BaseScreen.inc.hud.dashboardHud.updateRemainingCustomer(REMAINING);

        // An explicit tag or id is used as given, so callers must pass a free seat.
        if (tag < 0)
            tag = availablePositions.get(new Random().nextInt(availablePositions.size()));
        if (id < 0)
            id = availableCustomers.get(new Random().nextInt(availableCustomers.size()));
        pizzaCustomer[tag] = new PizzaCustomer(tag, id, tag);
        BaseScreen.inc.stage.customerLayer.addActor(pizzaCustomer[tag]);
        // Sends the newcomer to the back of the customer layer, behind actors already there.
        pizzaCustomer[tag].toBack();
        exists = true;

        return exists ? tag : -1;
    }

    public void exit() {
        // The isWaiting guard turns later calls, from the wait bar, give or the health check, into
        // no-ops.
        if (!isWaiting) return;
        isWaiting = false;
        // Counted as satisfied only when every ordered item was served.
        if (isOrderComplete())
            BaseScreen.inc.stage.satisfied++;
        else
            BaseScreen.inc.stage.dissatisfied++;
        pizzaOrderPad.remove();
        // Money is dropped only if something was paid, at the customer's centre x and y 385,
        // tagged with the seat index.
        if (total > 0) {
            tip = calculateTip(total);
            Money money = new Money(getX(Align.center), 385, index, total, tip);
            BaseScreen.inc.stage.bg2Layer.addActor(money);
        }
        // The seat is freed before isCustomer runs, so the last customer to leave with REMAINING
        // at 0 ends the stage.
        pizzaCustomer[getTag()] = null;
        move(-1);
        if (!isCustomer() && REMAINING <= 0)
            BaseScreen.inc.stage.doFinish();
    }

    private boolean isCustomer() {
        for (int i = 0; i < pizzaCustomer.length; i++) {
            if (pizzaCustomer[i] != null)
                return true;
        }
        return false;
    }

    @Override
    public boolean remove() {
        // Pending actions, such as a scheduled health check, are dropped with the actor.
        clearActions();
        return super.remove();
    }

    @Override
    public void onUpdateWaitBar(float p) {
        // p 60 gives level 1 (normal), 40 gives 2 (sad) and 10 gives 3 (angry); above 75 the level
        // is 0 and the lip is left as it is. The lip changes only when the level changes.
        int temp = 0;
        if (p < 75) temp = 1;
        if (p < 50) temp = 2;
        if (p < 25) temp = 3;
        if (temp != statusIndex) {
            statusIndex = temp;
            switch (temp) {
                case 1:
                    setLip("normal");
                    break;
                case 2:
                    setLip("sad");
                    break;
                case 3:
                    setLip("angry");
                    break;
            }
        }
        if (p == 0) {
            exit();
        }
    }

    @Override
    public void onFinish(HumanMoveAction humanMoveAction) {
        removeAction(humanMoveAction);
        // posIndex -1 means the customer is walking off after exit, so the actor is removed.
        if (posIndex != -1) {
            this.isWaiting = true;
            // The pad is created once and reused.
            if (pizzaOrderPad == null)
                pizzaOrderPad = new PizzaOrderPad(165, 170, (PizzaStage) BaseScreen.inc.stage);
            // Masked customers and levels below ThermometerLevel see the order at once; otherwise
            // the food stays hidden and the wait bar moves aside until startCheckingCrona reveals
            // it.
            if (isMasked() || BaseScreen.inc.level < PizzaStage.ThermometerLevel) {
                showOrderWithAction();
            } else {
                pizzaOrderPad.setVisibleFood(false);
                waitBar.setPosition(-25, this.getHeight() - 40, Align.center);
            }
            this.addActor(pizzaOrderPad);
            // The wait bar becomes a child of the pad, so it goes away when exit removes the pad.
            pizzaOrderPad.addActor(waitBar);
            // Money left at this seat by the previous customer is collected.
            if (BaseScreen.inc.stage.monies[index] != null)
                BaseScreen.inc.stage.monies[index].takeByCustomer();
        } else {
            remove();
        }
    }


    /**
     * The pad pops out around its bottom-left corner, from scale 0 and -45 degrees to full size
     * over one second, and its transform is switched off once the scale action ends.
     */
    private void showOrderWithAction() {
        float sound = MyGdxGame.game.gameData.getUserFloat("sound");
        MyGdxGame.game.asset.sounds.get("s8.mp3").play(sound);
        waitBar.setPosition(WaitBar.X, WaitBar.Y, Align.center);
        pizzaOrderPad.setTransform(true);
        pizzaOrderPad.setVisibleFood(true);
        pizzaOrderPad.setOrigin(Align.bottomLeft);
        pizzaOrderPad.setScale(0);
        pizzaOrderPad.setRotation(-45);
        pizzaOrderPad.addAction(Actions.rotateTo(0, 1, Interpolation.elasticOut));
        pizzaOrderPad.addAction(Actions.sequence(Actions.scaleTo(1, 1, 1, Interpolation.elasticOut), Actions.run(new Runnable() {
            @Override
            public void run() {
                pizzaOrderPad.setTransform(false);
            }
        })));
    }

}
