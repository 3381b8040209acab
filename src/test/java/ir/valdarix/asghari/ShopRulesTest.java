/*
 * Plays shop levels of the shared game through ShopPlay's taps, drags and stepped game time. Each
 * level test opens its level through open(), which writes the shop's status, clears the level's
 * star and sets the level, then rebuilds the main menu from the save and goes through its buttons.
 * Each ends with home(), so the next test starts from the main menu. Time mostly passes through
 * run and await in 1/30 s steps, so the waits below are game seconds.
 */
package ir.valdarix.asghari;

import static ir.valdarix.asghari.ShopPlay.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;

import ir.valdarix.asghari.Main.ShopButton;
import ir.valdarix.asghari.Sandwich.FoodSprite;
import ir.valdarix.asghari.Sandwich.MainFood;
import ir.valdarix.asghari.Sandwich.MainFoodDish;
import ir.valdarix.asghari.Sandwich.TheMainCourseDish;
import ir.valdarix.asghari.Sandwich.customer.FoodCustomer;
import ir.valdarix.asghari.Sandwich.human.Conversation;
import ir.valdarix.asghari.Sandwich.human.StoryWindow;
import ir.valdarix.asghari.Super.ResultDialog;
import ir.valdarix.asghari.Super.SuperMarketHud;
import ir.valdarix.asghari.Super.SuperMarketStage;
import ir.valdarix.asghari.Super.Workman;
import ir.valdarix.asghari.Super.customer.Basket;
import ir.valdarix.asghari.Super.customer.Card;
import ir.valdarix.asghari.Super.customer.Money;
import ir.valdarix.asghari.Super.customer.Pos;
import ir.valdarix.asghari.Super.customer.ShopCustomer;
import ir.valdarix.asghari.Super.shelf.Shelves;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.base.Timer;
import ir.valdarix.asghari.pizza.ThePizzaMainCourse;
import ir.valdarix.asghari.pizza.ThePizzaMainCourseDish;

/** The rules the shop levels rest on: star goals and saved results, payment, order matching, timers. */
public class ShopRulesTest {

    private static void open(String shop, int level) throws Exception {
        gl(() -> {
            // Opens the shop and clears this level's star so a result is measured from zero.
            data().putShop(shop, "status", ShopButton.Open, false);
            data().putShop(shop, "star" + level, 0, false);
            data().putShop(shop, "level", level, true);
            return null;
        });
        home();
        openShop(shop);
        // Checks that the screen really started on the level asked for.
        assertEquals(level, (int) gl(() -> scr().level));
    }

    private static int shopInt(String key) throws Exception {
        // Reads only the "super" shop's values.
        return gl(() -> data().getShopInt("super", key));
    }

    @Test
    public void starGoalsCanBePaidAndAResultKeepsTheBest() throws Exception {
        gl(() -> {
            // Sets the three goods' _price values to 0, the base prices the bound below assumes.
            for (String goods : new String[]{"konserv", "hobobat", "tanagholat"})
                data().putShop("super", goods + "_price", 0, true);
            return null;
        });
        open("super", 1);
        int[] goal = new int[4];
        for (int s = 1; s <= 3; s++) {
            int star = s;
            goal[s] = gl(() -> scr().getGoalByStar(1, star));
        }
        // The three goals must be positive and strictly rising.
        assertTrue(0 < goal[1] && goal[1] < goal[2] && goal[2] < goal[3]);
        // up to level 4 a customer buys one item, so three stars must be payable with the dearest one at base prices
        int dearest = gl(() -> Collections.max(Shelves.ins.goodsPrices));
        // E.g. with a dearest price of 25 and TOTAL_CUSTOMERS 10, goal 3 may be at most 250.
        assertTrue(goal[3] <= ShopCustomer.TOTAL_CUSTOMERS * dearest);
        int coin = gl(() -> data().getUserInt("coin"));
        // short of the first goal: no star, the next level stays shut, the coins are kept
        gl(() -> new ResultDialog("super", goal[1] - 1, 1));
        assertEquals(0, shopInt("star1"));
        assertEquals(1, shopInt("level"));
        // The coins earned are added even without a star, e.g. goal 100 gives 99 coins.
        assertEquals(coin + goal[1] - 1, (int) gl(() -> data().getUserInt("coin")));
        gl(() -> new ResultDialog("super", goal[3], 1));
        assertEquals(3, shopInt("star1"));
        // Three stars open level 2.
        assertEquals(2, shopInt("level"));
        // a weaker replay lowers nothing
        gl(() -> new ResultDialog("super", goal[1], 1));
        assertEquals(3, shopInt("star1"));
        assertEquals(2, shopInt("level"));
        home();
    }

    private static void key(Pos pos, int tag) throws Exception {
        // Keys are the Sprite2 actors whose grandparent is this POS; the tag names the key.
        tap(find(Sprite2.class, k -> k.getParent().getParent() == pos && k.getTag() == tag));
    }

    private static void enter(Pos pos, String digits) throws Exception {
        // A digit char minus '0' is its key tag, e.g. '7' gives 7; the entry ends with the key
        // tagged 14.
        for (char d : digits.toCharArray())
            key(pos, d - '0');
        key(pos, 14);
    }

    @Test
    public void theWorkmanAndThePosTakePayment() throws Exception {
        open("super", 16);
        SuperMarketHud hud = gl(() -> (SuperMarketHud) scr().hud);
        Workman workman = gl(() -> ((SuperMarketStage) scr().stage).workman);
        assertTrue(await(() -> workman.idle));
        // the idle workman serves the first customer tapped: cash now, the basket after his trip
        ShopCustomer first = (ShopCustomer) await(() -> find(ShopCustomer.class, c -> c.isWaiting));
        tap(first);
        assertSame(first, workman.customer);
        // The workman's customer stops its wait bar.
        assertTrue(first.waitBar.stop);
        run(0.5f);
        // Collecting the cash raises the level's earning.
        tap(named("money"));
        assertTrue(earning() > 0);
        // the next one is the player's, paid by card at the POS
        ShopCustomer second = (ShopCustomer) await(() -> find(ShopCustomer.class, c -> c.isWaiting && c.operator == null));
        tap(second);
        assertSame(second, hud.note.customer);
        // he puts his card down and tells its PIN; the card opens the POS for the price and tip
        gl(() -> {
            second.tip = 6;
            // 25 is the price the card pays at the POS; the tip is set to 6 first.
            second.getCard(25);
            return null;
        });
        run(1);
        tap(find(Card.class, c -> true));
        Pos pos = second.pos;
        // (?U) makes \D keep Unicode digits too, and Integer.parseInt reads them through
        // Character.digit, so a PIN shown in non-ASCII digits still parses.
        int pin = Integer.parseInt(gl(() -> find(second, Label.class, l -> l.getText().length > 0).getText().toString()).replaceAll("(?U)\\D", ""));
        // One second longer than the POS needs to answer.
        int before = earning(), wait = shopInt("pos_time") + 1;
        enter(pos, "" + (pin + 1));
        run(wait);
        // A wrong PIN pays nothing and the customer keeps waiting.
        assertEquals(before, earning());
        assertTrue(second.isWaiting);
        // a fifth digit is not taken
        enter(pos, pin + "5");
        run(wait);
        assertNull(pos.getStage());
        // The right PIN pays the price plus the tip: 25 + 6.
        assertEquals(before + 25 + 6, earning());
        assertFalse(second.isWaiting);
        // cash pays its price and tip
        before = earning();
        Actor cash = gl(() -> {
            // Built with 10 and 4, which the check below expects as a 14 payment.
            Money m = new Money(400, 300, first.getTag(), 10, 4);
            scr().stage.bg2Layer.addActor(m);
            return m;
        });
        run(1);
        tap(cash);
        assertEquals(before + 14, earning());
        assertTrue(await(() -> !first.isWaiting));
        // Both customers have left satisfied.
        assertEquals(2, (int) gl(() -> scr().stage.satisfied));
        home();
    }

    @Test
    public void aCompleteBasketIsHandedOverOnce() throws Exception {
        open("super", 1);
        SuperMarketHud hud = gl(() -> (SuperMarketHud) scr().hud);
        ShopCustomer customer = (ShopCustomer) await(() -> find(ShopCustomer.class, c -> c.isWaiting));
        tap(customer);
        fillBasket(customer);
        // The basket holds the whole order before the hand-over.
        assertTrue(gl(() -> hud.note.isOrderComplete()));
        // tapped again while it flies to the customer, it neither jumps nor starts over, and pays him once
        Basket basket = (Basket) named("basket");
        // Both taps run in one game-thread task; 0.1 s between them lets the flight start.
        Vector2 jump = gl(() -> {
            Vector2 v = null;
            for (int i = 0; i < 2; i++) {
                v = at(basket);
                Gdx.input.getInputProcessor().touchDown((int) v.x, (int) v.y, 0, 0);
                Gdx.input.getInputProcessor().touchUp((int) v.x, (int) v.y, 0, 0);
                if (i == 0)
                    run(0.1f);
            }
            // The offset between the basket before and just after the second tap, with no time
            // passing.
            return v.sub(at(basket));
        });
        // Within 1 pixel, so the second tap did not move it.
        assertEquals(0, jump.len(), 1);
        run(1);
        assertNull(basket.getStage());
        // Exactly one Money in bg2Layer shows the customer paid once.
        assertEquals(1, (int) gl(() -> {
            int monies = 0;
            for (Actor a : scr().stage.bg2Layer.getChildren())
                if (a instanceof Money)
                    monies++;
            return monies;
        }));
        home();
    }

    @Test
    public void aStoryMayHideItsWindowBeforeShowingIt() throws Exception {
        open("super", 1);
        // The first step hides the story window before any exists; the second shows a button.
        Conversation story = gl(() -> new Conversation(new JSONArray(
                "[[{action:visible,name:story,value:false}],[{action:button,name:story}]]"), scr().stage));
        assertNull(find(StoryWindow.class, w -> true));
        gl(() -> {
            story.nextStep();
            return null;
        });
        // The second step shows the window despite the earlier hide.
        assertNotNull(find(StoryWindow.class, w -> true));
        gl(() -> {
            // The tutorial listener is static on Sprite2, so it is cleared before later tests.
            Sprite2.setTutorialListener(null);
            return null;
        });
        home();
    }

    /** Opens sandwich level 2 and adds a customer with a set order (bread, burger, tomato, drink), the way a story adds one. */
    private static FoodCustomer waitingSandwichCustomer() throws Exception {
        open("sandwich", 2);
        FoodCustomer c = gl(() -> {
            // A customer with a set order, added the way a story adds one; the test takes it from
            // slot 0.
            scr().stage.addOneCustomer(new JSONObject("{mainCourse:bread,mainFood:burger,optional:[tomato],drink:drink}"), 0, 0);
            return FoodCustomer.foodCustomer[0];
        });
        assertTrue(await(() -> c.isWaiting));
        return c;
    }

    @Test
    public void aDraggedDrinkLeavesNoCustomerEnlarged() throws Exception {
        FoodCustomer c = waitingSandwichCustomer();
        Sprite2 drink = (Sprite2) named("main_drink");
        // The drink cannot be dragged until its listener is added.
        await(() -> drink.getListeners().size > 0);
        // held over the customer, then let go beside the drinks
        press(drink, c);
        // Hovering over the customer enlarges him to 1.2.
        assertEquals(1.2f, c.getScaleX(), 0);
        up(at(drink));
        assertEquals(1, c.getScaleX(), 0);
        // Dropped back beside the drinks, the drink is not given, so it stays on the order.
        assertNotNull(c.orderPad.drink);
        // a story that wants the drink elsewhere refuses it at the customer: the copy goes back
        boolean disabled = Sprite2.touchDisabled;
        String target = Sprite2.targetDrop, allowed = Sprite2.allowedSprite;
        gl(() -> {
            Sprite2.touchDisabled = true;
            Sprite2.targetDrop = "recycle";
            Sprite2.allowedSprite = "main_drink";
            return null;
        });
        drag(drink, c);
        run(0.5f);
        assertEquals(1, c.getScaleX(), 0);
        // No copy of the drink is left beside the drinks.
        assertNull(find(FoodSprite.class, f -> f.getName().equals("drink") && f.getParent() == drink.getParent()));
        assertNotNull(c.orderPad.drink);
        gl(() -> {
            Sprite2.touchDisabled = disabled;
            Sprite2.targetDrop = target;
            Sprite2.allowedSprite = allowed;
            return null;
        });
        home();
    }

    @Test
    public void aDraggedPizzaLeavesNoOvenEnlarged() throws Exception {
        open("pizza", 1);
        // Tapping the dish puts a pizza in slot 0.
        tap(find(ThePizzaMainCourseDish.class, d -> true));
        ThePizzaMainCourse pizza = gl(() -> ThePizzaMainCourseDish.pizzas[0]);
        // The pizza's place on its dish, kept before it is dragged away.
        Vector2 dish = at(pizza);
        Actor oven = named("oven0");
        // held over the oven, then let go back on its dish
        press(pizza, oven);
        assertEquals(1.2f, oven.getScaleX(), 0);
        up(dish);
        assertEquals(1, oven.getScaleX(), 0);
        // Dropped back on its dish, it is not in the oven.
        assertFalse(pizza.isInOven);
        home();
    }

    @Test
    public void aCustomerTakesOnlyWhatWasOrdered() throws Exception {
        FoodCustomer c = waitingSandwichCustomer();
        tap(find(TheMainCourseDish.class, d -> true));
        // Tapping the dish puts a sandwich in slot 0.
        Actor sandwich = gl(() -> TheMainCourseDish.sandwiches[0]);
        tap(find(MainFoodDish.class, d -> d.getGoods().equals("burger")));
        MainFood burger = gl(() -> MainFoodDish.foods[0]);
        await(() -> burger.status == MainFood.Status.baked);
        // Only a baked burger is put on the sandwich.
        drag(burger, sandwich);
        // without the tomato it is refused and goes back
        drag(sandwich, c);
        assertNotNull(c.orderPad.mainCourse);
        // The refused sandwich is still on the stage.
        assertNotNull(sandwich.getStage());
        // Lets the refused sandwich finish going back before the tomato is added.
        run(1);
        drag(named("main_tomato"), sandwich);
        drag(sandwich, c);
        // An accepted sandwich clears mainCourse from the order.
        assertNull(c.orderPad.mainCourse);
        // The drink is still due, so he keeps waiting.
        assertTrue(c.isWaiting);
        await(() -> ((Sprite2) named("main_drink")).getListeners().size > 0);
        drag(named("main_drink"), c);
        assertFalse(c.isWaiting);
        // bread 12, burger 20, tomato 10, drink 20, and a tip of at most 3/5
        run(1);
        tap(named("money"));
        // 12 + 20 + 10 + 20 = 62, and 3/5 of 62 is 37.2, so the tip adds at most 37.
        assertTrue(earning() >= 62 && earning() <= 62 + 37);
        home();
    }

    @Test
    public void timersBakeBurnAndWaitWhileHeld() throws Exception {
        int[] fired = {0};
        Timer timer = new Timer(2, t -> fired[0]++);
        // 1.5 of 2 seconds does not fire.
        assertFalse(timer.update(1.5f));
        timer.setActive(false);
        // Time passed while inactive does not count.
        assertFalse(timer.update(5));
        timer.setActive(true);
        // 1.5 + 0.5 reaches 2, so it fires once.
        assertTrue(timer.update(0.5f));
        assertEquals(1, fired[0]);

        open("sandwich", 1);
        // The burn time follows from the dish's cook time, e.g. cook 5 gives 18 - 5 + 1 + 2 = 16.
        float cook = gl(() -> MainFoodDish.cookTime), burn = 18 - cook + (cook < 8 ? 1 : 0) + (cook < 6 ? 2 : 0);
        // one task on the game's thread, so that no real frame adds its time to the timers
        MainFood food = gl(() -> {
            tap(find(MainFoodDish.class, d -> d.getGoods().equals("burger")));
            MainFood f = MainFoodDish.foods[0];
            // Half a second short the food is raw; one more second bakes it.
            run(cook - 0.5f);
            assertEquals(MainFood.Status.raw, f.status);
            run(1);
            assertEquals(MainFood.Status.baked, f.status);
            // held in the hand it does not burn
            Vector2 hand = press(f, f);
            run(burn + 5);
            assertEquals(MainFood.Status.baked, f.status);
            up(hand);
            // The 0.5 s baked before holding plus burn - 1.5 leaves it one second short; the next
            // second reaches burn, so the held time did not count.
            run(burn - 1.5f);
            assertEquals(MainFood.Status.baked, f.status);
            run(1);
            assertEquals(MainFood.Status.burned, f.status);
            return f;
        });
        // The level counts one burned food.
        assertEquals(1, (int) gl(() -> scr().stage.burn));
        // burned food only goes to the bin, which costs its price
        tap(find(TheMainCourseDish.class, d -> true));
        // A burned food is refused by the sandwich and stays on the stage.
        drag(food, gl(() -> TheMainCourseDish.sandwiches[0]));
        assertNotNull(food.getStage());
        gl(() -> {
            scr().hud.dashboardHud.addCoin(100);
            return null;
        });
        drag(food, named("recycle"));
        assertNull(food.getStage());
        // Earning was 0 before the 100 added, so the bin costs exactly the food's price.
        assertEquals(100 - food.price, earning());
        // Binning frees the dish's slot.
        assertNull(gl(() -> MainFoodDish.foods[0]));
        home();
    }
}
