/*
 * Shows one customer order on a pad image. A Table holds an optional pizza, up to two meals and up
 * to two drinks. One constructor rolls a random order from the PizzaStage lists; the other
 * rebuilds an order from a JSON object. Absent parts stay null, and isEmpty and clearOrder rely on
 * that. A first meal or drink takes its own row spanning three columns; a second one shares that
 * row by cutting the first one's colspan to 1.
 */
package ir.valdarix.asghari.pizza;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.FoodSprite;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;

import java.util.Random;

import org.json.JSONObject;

public class PizzaOrderPad extends Sprite2 {
    public PizzaMainCourse pizzaMainCourse;
    private Table table;
    public FoodSprite drink1, drink2, meal1, meal2;
    private PizzaStage pizzaStage;

    /**
     * pizzaStage is stored before addRandomOrder runs because the random helpers read its lists.
     */
    public PizzaOrderPad(float x, float y, PizzaStage pizzaStage) {
        super(x, y, MyGdxGame.game.asset.charactersAtlas.findRegion("order_pad"));
        this.pizzaStage = pizzaStage;
        table = new Table();
        table.setSize(image.getWidth(), image.getHeight());
        table.setPosition(85, 120, Align.center);
        addActor(table);
        addRandomOrder();
    }
    public void setVisibleFood(boolean isVisible)
    {
        table.setVisible(isVisible);
        image.setVisible(isVisible);
    }
    /**
     * This constructor leaves pizzaStage null, so the random helpers, which read it, cannot be
     * used on pads built this way.
     */
    public PizzaOrderPad(float x, float y, JSONObject order) {
        super(x, y, MyGdxGame.game.asset.charactersAtlas.findRegion("order_pad"));
        table = new Table();
        table.setSize(image.getWidth(), image.getHeight());
        table.setPosition(85, 120, Align.center);

        addActor(table);

        // The keys read are mainCourse, mainFood (read whenever mainCourse is present), an
        // optional array named optional, meal and drink. Only a first meal and a first drink are
        // restored.
        if (!order.isNull("mainCourse")) {
            pizzaMainCourse = new PizzaMainCourse(-50, 0, order.getString("mainCourse"));
            pizzaMainCourse.setFood(order.getString("mainFood"));
            if (!order.isNull("optional"))
                for (int i = 0, l = order.getJSONArray("optional").length(); i < l; i++) {
                    pizzaMainCourse.setOptional(order.getJSONArray("optional").getString(i));
                }
            table.add(pizzaMainCourse).expandY().pad(10).row();
            // setBake runs after the food and all toppings have been set.
            pizzaMainCourse.setBake();

        }
        if (!order.isNull("meal")) addMeal1(order.getString("meal"));
        if (!order.isNull("drink")) addDrink1(order.getString("drink"));
    }

    public void addRandomOrder() {
        int level = BaseScreen.inc.level;
        // A pizza is added when nextInt(maxProba) > 0, which has probability
        // (maxProba-1)/maxProba. That gives 1/2 below level 5, 2/3 for levels 5–14, 3/4 for levels
        // 15–22 and 4/5 from level 23.
        int maxProba = level >= 23 ? 5 : level >= 15 ? 4 : level >= 5 ? 3 : 2;
        if (new Random().nextInt(maxProba) > 0)
            addRandomMainCourse();

        // Second meals and drinks need nextInt(rand1) > 5. With rand1 = 4 (below level 5) that
        // never happens; the chance is 1/7 at 7, 4/10 at 10 and 6/12 at 12.
        int rand1 = 4;
        if (level >= 5) rand1 = 7;
        if (level >= 8) rand1 = 10;
        if (level >= 10) rand1 = 12;

        if (new Random().nextBoolean()) {
            addRandomMeal(new Random().nextInt(rand1) > 5);
        }
        // An order that is still empty gets either a pizza or a drink. If the drink list is empty,
        // addRandomDrink adds nothing and the order stays empty.
        if (isEmpty()) {
            if (new Random().nextBoolean())
                addRandomMainCourse();
            else addRandomDrink(new Random().nextInt(rand1) > 5);
        } else {
            if (new Random().nextBoolean())
                addRandomDrink(new Random().nextInt(rand1) > 5);
        }
    }

    public boolean isEmpty() {
        return pizzaMainCourse == null && drink1 == null && drink2 == null && meal1 == null && meal2 == null;
    }

    public void clearOrder() {
        if (pizzaMainCourse != null) {
            pizzaMainCourse.remove();
            pizzaMainCourse = null;
        }
        if (drink1 != null) {
            drink1.remove();
            drink1 = null;
        }
        if (drink2 != null) {
            drink2.remove();
            drink2 = null;
        }
        if (meal1 != null) {
            meal1.remove();
            meal1 = null;
        }
        if (meal2 != null) {
            meal2.remove();
            meal2 = null;
        }
        // table.reset drops every cell, so later add calls rebuild the layout from scratch.
        table.reset();

    }

    private void addRandomMainCourse() {
        pizzaMainCourse = new PizzaMainCourse(-50, 0, pizzaStage.mainCourse.get(new Random().nextInt(pizzaStage.mainCourse.size())));
        pizzaMainCourse.addRandomOptions();
        pizzaMainCourse.setBake();
        // The pizza spans three columns, the widest row the paired meal and drink rows can reach.
        table.add(pizzaMainCourse).colspan(3);
    }


    private void addRandomDrink(boolean hasDrink2) {
        if (pizzaStage.drink.size() == 0) return;
        int i = new Random().nextInt(pizzaStage.drink.size());
        addDrink1(pizzaStage.drink.get(i));
        if (hasDrink2) {
            // The second drink is drawn independently and may repeat the first; addRandomMeal
            // works the same way.
            int i2 = new Random().nextInt(pizzaStage.drink.size());
            addDrink2(pizzaStage.drink.get(i2));
        }
    }

    private void addRandomMeal(boolean hasMeal2) {
        if (pizzaStage.meal.size() == 0) return;
        int i = new Random().nextInt(pizzaStage.meal.size());
        addMeal1(pizzaStage.meal.get(i));
        if (hasMeal2) {
            int i2 = new Random().nextInt(pizzaStage.meal.size());
            addMeal2(pizzaStage.meal.get(i2));
        }
    }

    public void addDrink1(String drink) {
        drink1 = new FoodSprite(0, 0, drink, 1);
        // The sprite's size and its image scale are both reduced to 90% so that the Table lays it
        // out at the smaller size.
        drink1.setSize(drink1.getWidth() * .9f, drink1.getHeight() * .9f);
        drink1.image.setScale(.9f);
        drink1.setGoods(drink);
        // row() starts a new line, so each first drink or meal sits below what is already on the
        // table.
        table.row();
        table.add(drink1).colspan(3);

    }

    public void addDrink2(String drink) {
        drink2 = new FoodSprite(0, 0, drink, 1);
        drink2.setSize(drink2.getWidth() * .9f, drink2.getHeight() * .9f);
        drink2.image.setScale(.9f);
        drink2.setGoods(drink);
        // The second drink joins the first one's row, and the first drink's colspan drops from 3
        // to 1 so the two sit side by side.
        if (table.getCell(drink1) != null)
            table.getCell(drink1).colspan(1);
        table.add(drink2);
    }

    public void addMeal1(String meal) {
        meal1 = new FoodSprite(0, 0, meal, 2);
        meal1.setSize(meal1.getWidth() * .9f, meal1.getHeight() * .9f);
        meal1.image.setScale(.9f);
        meal1.setGoods(meal);
        table.row();
        table.add(meal1).colspan(3);
    }

    public void addMeal2(String meal) {
        meal2 = new FoodSprite(0, 0, meal, 2);
        meal2.setSize(meal2.getWidth() * .9f, meal2.getHeight() * .9f);
        meal2.image.setScale(.9f);
        meal2.setGoods(meal);
        if (table.getCell(meal1) != null)
            table.getCell(meal1).colspan(1);
        table.add(meal2);
    }

    /**
     * Tints the pad image as a highlight; setNormalColor restores plain white.
     */
    public void setUpColor() {
        image.setColor(Color.valueOf("f7f0c5"));
    }

    public void setNormalColor() {
        image.setColor(Color.WHITE);
    }
}
