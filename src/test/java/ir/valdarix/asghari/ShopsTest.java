/*
 * Plays the shops end to end through the game's own screens. Each test first writes shop and user
 * keys through data(), goes to the main menu, taps and drags its way through the interface, and
 * then checks both the saved data and the state of the screen. The three level tests share a
 * pattern: openLevelOne resets the shop and enters its first level, and playUntilResult hands each
 * waiting customer to a shop-specific ShopServer lambda until the result dialog appears.
 * assertResultSaved then checks the coins, stars and level unlock against the coin count read
 * before play began.
 */
package ir.valdarix.asghari;

import static ir.valdarix.asghari.ShopPlay.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import org.junit.Test;

import java.util.List;

import ir.valdarix.asghari.Main.LevelItem;
import ir.valdarix.asghari.Main.MainHud;
import ir.valdarix.asghari.Main.MainScreen;
import ir.valdarix.asghari.Main.MainStage;
import ir.valdarix.asghari.Main.ShopButton;
import ir.valdarix.asghari.Sandwich.MainFood;
import ir.valdarix.asghari.Sandwich.MainFoodDish;
import ir.valdarix.asghari.Sandwich.SandwichOptionals;
import ir.valdarix.asghari.Sandwich.TheMainCourseDish;
import ir.valdarix.asghari.Sandwich.customer.FoodCustomer;
import ir.valdarix.asghari.Sandwich.human.StoryWindow;
import ir.valdarix.asghari.ShopOptions.CoinGemLowDialog;
import ir.valdarix.asghari.Super.SuperMarketHud;
import ir.valdarix.asghari.Super.customer.Basket;
import ir.valdarix.asghari.Super.customer.ShopCustomer;
import ir.valdarix.asghari.Super.shelf.GoodsShelf;
import ir.valdarix.asghari.base.BlinkerLabel;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.pizza.PizzaCustomer;
import ir.valdarix.asghari.pizza.PizzaOptionalSprite;
import ir.valdarix.asghari.pizza.ThePizzaMainCourse;
import ir.valdarix.asghari.pizza.ThePizzaMainCourseDish;

/** One test a job: buying a shop, a level of each shop, an upgrade; each from the main menu. */
public class ShopsTest {

    /**
     * Forces the shop open at level 1 with no first-level stars, so the test never depends on
     * progress left by another test. It then enters the shop from the main menu and confirms the
     * screen started at level 1.
     */
    private static void openLevelOne(String shop) throws Exception {
        gl(() -> {
            data().putShop(shop, "status", ShopButton.Open, false);
            data().putShop(shop, "star1", 0, false);
            data().putShop(shop, "level", 1, true);
            return null;
        });
        home();
        openShop(shop);
        assertEquals(1, (int) gl(() -> scr().level));
    }

    /** Serves until the result dialog shows; returns the coins saved before the level. */
    private static int playUntilResult(Class<? extends Actor> customer, ShopServer serve) throws Exception {
        // Read before the first customer so assertResultSaved can compare the saved total with
        // this value plus the level's earnings.
        int coins = gl(() -> data().getUserInt("coin"));
        while (true) {
            // Each pass waits for either the result dialog or a customer who is on stage,
            // touchable and waiting. The dialog is tested first, so a level that has ended returns
            // instead of looking for another customer.
            Actor next = await(() -> scr().hud.resultDialog != null ? scr().hud.resultDialog
                    : find(customer, c -> c.getStage() != null && c.isTouchable() && waiting(c)));
            // A null from await is treated as the level never reaching its result.
            assertNotNull("the level went on without an end", next);
            // The identity check against the dialog tells the end of the level apart from a
            // customer to serve.
            if (next == gl(() -> scr().hud.resultDialog))
                return coins;
            serve.serve(next);
        }
    }

    /** The coins a customer left; the last customer's are collected by the level's end. */
    private static void collect() throws Exception {
        // No money actor may be lying on the stage, and then nothing is tapped. This happens, for
        // example, after the last customer, whose coins the level's end collects.
        Actor money = named("money");
        if (money != null)
            tap(money);
    }

    private interface ShopServer {
        void serve(Actor customer) throws Exception;
    }

    /**
     * Supermarket customers count only when they are waiting and no operator is assigned, so a
     * customer already being served is not picked twice. Any actor that is neither ShopCustomer
     * nor FoodCustomer is cast to PizzaCustomer, so only these three types may be passed.
     */
    private static boolean waiting(Actor c) {
        if (c instanceof ShopCustomer)
            return ((ShopCustomer) c).isWaiting && ((ShopCustomer) c).operator == null;
        if (c instanceof FoodCustomer)
            return ((FoodCustomer) c).isWaiting;
        return ((PizzaCustomer) c).isWaiting;
    }

    /** The earnings are added to the saved coins, the stars follow the goals, a won level opens the next. */
    private static void assertResultSaved(String shop, int coinsBefore, int customers) throws Exception {
        // Stars are derived from this one reading of the earnings.
        int earned = earning();
        assertEquals(customers, (int) gl(() -> scr().stage.satisfied));
        assertEquals(coinsBefore + earned, (int) gl(() -> data().getUserInt("coin")));
        int stars = 0;
        // Keeps the highest star whose level-1 goal is reached. For example, with goals 100, 200
        // and 300, earnings of 250 give 2 stars.
        for (int s = 1; s <= 3; s++) {
            int star = s;
            if (earned >= gl(() -> scr().getGoalByStar(1, star)))
                stars = s;
        }
        assertEquals(stars, (int) gl(() -> data().getShopInt(shop, "star1")));
        // Any star at all unlocks level 2; with none, the saved level stays at 1.
        assertEquals(stars > 0 ? 2 : 1, (int) gl(() -> data().getShopInt(shop, "level")));
    }

    @Test
    public void buyingAShopOpensItForItsLevels() throws Exception {
        // Sandwich is set for sale and pizza closed, with 9999 coins, which the next steps show is
        // too few.
        gl(() -> {
            data().putShop("sandwich", "status", ShopButton.ForSale, false);
            data().putShop("pizza", "status", ShopButton.Closed, false);
            data().putUser("coin", 9999, true);
            return null;
        });
        home();
        // a closed shop only shows itself closer
        tap(named("pizza"));
        // Touch is blocked right after tapping the closed shop and must come back on its own.
        assertFalse(gl(() -> ((MainStage) scr().stage).allowTouch));
        assertTrue(await(() -> ((MainStage) scr().stage).allowTouch));
        // for sale, too few coins
        tap(named("sandwich"));
        // With 9999 coins the purchase fails. Later 10500 succeeds and leaves 500, so the price is
        // 10000.
        tap(button("بله"));
        tap(button("خب"));
        assertEquals(ShopButton.ForSale, (int) gl(() -> data().getShopInt("sandwich", "status")));
        gl(() -> {
            data().putUser("coin", 10500, true);
            // Two first-level stars are saved before buying, so the level list later shows the
            // two-star region.
            data().putShop("sandwich", "star1", 2, true);
            return null;
        });
        tap(named("sandwich"));
        tap(button("بله"));
        assertEquals(ShopButton.Open, (int) gl(() -> data().getShopInt("sandwich", "status")));
        assertEquals(1, (int) gl(() -> data().getShopInt("sandwich", "level")));
        assertEquals(500, (int) gl(() -> data().getUserInt("coin")));
        // Both the saved coins and the HUD's displayed coins must drop to 500.
        assertEquals(500, (int) gl(() -> ((MainHud) scr().hud).coins.getDisplayCoin()));
        // its sign now blinks
        BlinkerLabel sign = find(BlinkerLabel.class, l -> l.getParent().getName().equals("sandwich"));
        // The color is copied because comparing against the style's own object would stay equal if
        // that object is changed in place.
        Color first = new Color(sign.getStyle().fontColor);
        run(1.1f);
        assertNotEquals(first, sign.getStyle().fontColor);
        // open: its options, then its levels with stars and locks
        tap(named("sandwich"));
        assertNotNull(find(SandwichOptionals.class, o -> true));
        tap(button("    ادامه"));
        // The sandwich shop's LevelItem for level 1 and the one for level 2.
        LevelItem one = find(LevelItem.class, l -> l.levelIndex == 1), two = find(LevelItem.class, l -> l.levelIndex == 2);
        // Index 2 of the sandwich_level region matches the star1 value of 2 saved earlier.
        TextureRegion twoStars = gl(() -> MyGdxGame.game.asset.textureAtlas.findRegion("sandwich_level", 2));
        TextureRegion shown = ((SpriteDrawable) one.getDrawable()).getSprite();
        assertEquals(twoStars.getRegionX(), shown.getRegionX());
        assertEquals(twoStars.getRegionY(), shown.getRegionY());
        // Level one carries two children and level two carries one.
        assertEquals(2, one.getChildren().size);
        assertEquals(1, two.getChildren().size);
        tap(button("بازگشت     "));
        // Going back removes every LevelItem from the screen.
        assertNull(find(LevelItem.class, l -> true));
        tap(button("    ادامه"));
        tap(button("    شروع"));
        assertNotNull(await(() -> "sandwich".equals(scr().stage.shopName)));
        home();
    }

    @Test
    public void aSupermarketLevelIsPlayedToItsResult() throws Exception {
        gl(() -> {
            // Clearing this flag makes the upgrade story appear after the first result; the test
            // checks later that the flag is set again.
            data().putShop("super", "conversation_upgrade", false);
            return null;
        });
        openLevelOne("super");
        // the first customer is left to wait until it goes
        ShopCustomer ignored = (ShopCustomer) await(() -> find(ShopCustomer.class, c -> c.isWaiting));
        assertTrue(await(() -> !ignored.isWaiting));
        assertEquals(1, (int) gl(() -> scr().stage.dissatisfied));
        int coins = playUntilResult(ShopCustomer.class, c -> {
            ShopCustomer sc = (ShopCustomer) c;
            SuperMarketHud hud = (SuperMarketHud) scr().hud;
            // Tapping the customer binds the HUD note to it, which the next assertion checks.
            tap(sc);
            assertSame(sc, hud.note.customer);
            fillBasket(sc);
            assertTrue(gl(() -> hud.note.isOrderComplete()));
            // The basket total and the earnings are captured before the basket is tapped, so the
            // rise in earnings can be compared with the price.
            int price = ((Basket) named("basket")).total, before = earning();
            tap(named("basket"));
            run(1);
            collect();
            // a customer served in good mood tips on top of the price
            assertTrue(await(() -> earning() - before > price));
        });
        // Two customers are expected as satisfied: the one left waiting at the start is not
        // counted.
        assertResultSaved("super", coins, 2);
        // the first result brings the upgrade story; its button ends it
        assertTrue(Sprite2.touchDisabled);
        Group story = find(StoryWindow.class, w -> true);
        // The last child of the story window is its button.
        tap(story.getChildren().peek());
        run(1);
        assertFalse(Sprite2.touchDisabled);
        assertTrue(gl(() -> data().getShopBoolean("super", "conversation_upgrade")));
        // next level, then back to the street from the pause menu
        tap(button("           مرحله بعد"));
        // The next level must be level 2.
        assertNotNull(await(() -> scr().level == 2));
        tap(gl(() -> scr().hud.btnPause));
        assertTrue(gl(() -> scr().stage.pause));
        tap(button("سر خیابون"));
        assertNotNull(await(() -> MyGdxGame.game.getScreen() instanceof MainScreen));
    }

    @Test
    public void aSandwichLevelIsPlayedToItsResult() throws Exception {
        // The sandwich level opens first, then a pause is checked before any serving.
        openLevelOne("sandwich");
        // paused, customers do not lose patience
        FoodCustomer first = (FoodCustomer) await(() -> find(FoodCustomer.class, c -> c.isWaiting));
        tap(gl(() -> scr().hud.btnPause));
        // Over 5 seconds of pause the wait bar must not move at all, hence a tolerance of 0.
        float patience = gl(() -> first.waitBar.getPercent());
        run(5);
        assertEquals(patience, gl(() -> first.waitBar.getPercent()), 0);
        tap(button("ادامه"));
        assertFalse(gl(() -> scr().stage.pause));
        int coins = playUntilResult(FoodCustomer.class, c -> {
            FoodCustomer fc = (FoodCustomer) c;
            if (fc.orderPad.mainCourse != null) {
                // Child 2 of the order pad's main course holds the shown food; its first entry
                // selects which MainFoodDish to tap.
                List<String> food = gl(() -> shown(fc.orderPad.mainCourse.getChildren().get(2)));
                tap(find(TheMainCourseDish.class, d -> true));
                // Tapping the dish fills slot 0 of sandwiches; tapping the food dish fills slot 0
                // of foods.
                Actor sandwich = gl(() -> TheMainCourseDish.sandwiches[0]);
                tap(find(MainFoodDish.class, d -> d.getGoods().equals(food.get(0))));
                MainFood fried = gl(() -> MainFoodDish.foods[0]);
                // The food is dragged onto the sandwich only once it is baked, and the sandwich
                // then goes to the customer.
                assertNotNull(await(() -> fried.status == MainFood.Status.baked));
                drag(fried, sandwich);
                drag(sandwich, fc);
            }
            if (fc.orderPad.drink != null) {
                // The drink is dragged only after it has listeners attached, since it cannot take
                // the drag before then.
                await(() -> ((Sprite2) named("main_drink")).getListeners().size > 0);
                drag(named("main_drink"), fc);
            }
            run(1);
            collect();
        });
        // All three customers of this level must end satisfied.
        assertResultSaved("sandwich", coins, 3);
        // again: the level starts over
        tap(button("دوباره"));
        // Restarting clears both the result dialog and the satisfied count.
        assertNotNull(await(() -> scr().hud.resultDialog == null && scr().stage.satisfied == 0));
        home();
    }

    @Test
    public void aPizzaLevelIsPlayedToItsResult() throws Exception {
        openLevelOne("pizza");
        // restarted from the pause menu, the level starts over
        Object stage = gl(() -> scr().stage);
        tap(gl(() -> scr().hud.btnPause));
        tap(button("دوباره"));
        assertNotSame(stage, gl(() -> scr().stage));
        assertFalse(gl(() -> scr().stage.pause));
        int coins = playUntilResult(PizzaCustomer.class, c -> {
            PizzaCustomer pc = (PizzaCustomer) c;
            if (pc.pizzaOrderPad.pizzaMainCourse != null) {
                // Each topping named on the order pad is dragged from its matching
                // PizzaOptionalSprite onto the pizza in slot 0.
                List<String> tops = gl(() -> shown(pc.pizzaOrderPad.pizzaMainCourse.getChildren().get(2)));
                tap(find(ThePizzaMainCourseDish.class, d -> true));
                ThePizzaMainCourse pizza = gl(() -> ThePizzaMainCourseDish.pizzas[0]);
                for (String top : tops)
                    drag(find(PizzaOptionalSprite.class, o -> o.getGoods().equals(top)), pizza);
                drag(pizza, named("oven0"));
                // Dropping the pizza on oven0 puts it in the oven at once; it goes to the customer
                // only after it reaches baked.
                assertTrue(pizza.isInOven);
                assertNotNull(await(() -> pizza.status == ThePizzaMainCourse.Status.baked));
                drag(pizza, pc);
            }
            if (pc.pizzaOrderPad.drink1 != null) {
                // The drink is dragged only once its sprite has listeners.
                await(() -> ((Sprite2) named("main_pepsi")).getListeners().size > 0);
                drag(named("main_pepsi"), pc);
            }
            run(1);
            collect();
        });
        // Three satisfied customers are expected.
        assertResultSaved("pizza", coins, 3);
        tap(named("mainMenu"));
        assertNotNull(await(() -> MyGdxGame.game.getScreen() instanceof MainScreen));
    }

    @Test
    public void anUpgradeIsBoughtAndRaisesPrices() throws Exception {
        // The upgrade and its price bonus start at 0, with 10 gems and 149 coins, one coin short
        // of the cost shown below.
        gl(() -> {
            data().putShop("super", "up_konserv", 0, false);
            data().putShop("super", "konserv_price", 0, false);
            data().putUser("gem", 10, false);
            data().putUser("coin", 149, true);
            return null;
        });
        home();
        tap(named("super"));
        // too few coins: nothing is bought, the low dialog offers the shop
        tap(named("konservUpgrade"));
        CoinGemLowDialog low = find(CoinGemLowDialog.class, d -> true);
        assertNotNull(low);
        // The failed attempt leaves the upgrade level untouched.
        assertEquals(0, (int) gl(() -> data().getShopInt("super", "up_konserv")));
        // The last child of the low-coin dialog closes it.
        tap(low.getChildren().peek());
        gl(() -> {
            data().putUser("coin", 1000, true);
            return null;
        });
        tap(named("konservUpgrade"));
        // Going from 1000 to 850 coins and from 10 to 5 gems means the upgrade costs 150 coins and
        // 5 gems.
        assertEquals(850, (int) gl(() -> data().getUserInt("coin")));
        assertEquals(5, (int) gl(() -> data().getUserInt("gem")));
        assertEquals(1, (int) gl(() -> data().getShopInt("super", "up_konserv")));
        // The upgrade stores a 20 percent price bonus.
        assertEquals(20, (int) gl(() -> data().getShopInt("super", "konserv_price")));
        tap(named("closeUpgrade"));
        // the canned goods now sell 20% dearer: 12 becomes 15
        openShop("super");
        // Raising 12 by 20 percent gives 14.4, so the expected 15 holds only if the price is
        // rounded up.
        assertEquals(15, find(GoodsShelf.class, g -> g.getName().equals("zorat")).price);
        home();
    }
}
