/*
 * Represents a pizza actor whose toppings are hidden images in three layers, built from static
 * name lists that must be filled before any pizza is created. Its price starts at the shop price
 * of the base, and showing a topping adds that topping's shop price. Toppings go on through
 * addRandomOptions for ordered pizzas, or through setOptional and setFood while raw. setBake swaps
 * every image to its baked texture, and isSame compares two pizzas by the names of their shown
 * toppings.
 */
package ir.valdarix.asghari.pizza;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.FoodSprite;
import ir.valdarix.asghari.base.BaseScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PizzaMainCourse extends FoodSprite {
    public String foodName;

    public enum Status {raw, baked, burned}

    public Status status = Status.raw;
    public boolean isMainFood = false;

    /**
     * Filled by callers after clearList; each pizza builds one child per name in list order, so
     * pizzas built from the same lists share child indices, which isSame relies on.
     */
    public static List<String> options1, mainFoods, options2;

    private Group options1Layer, mainFoodLayer, options2Layer;
    /**
     * Shop taken from the current stage when the pizza is built; prices are read as "<name>_price"
     * in this shop.
     */
    private String shopName = BaseScreen.inc.stage.shopName;

    public PizzaMainCourse(float x, float y, String goodName) {
        super(x, y, goodName, 1);

        this.setName(goodName);
        this.setGoods(goodName);
        price = MyGdxGame.game.gameData.getShopInt(shopName, getGoods() + "_price");

        options1Layer = new Group();
        options1Layer.setTransform(false);
        addActor(options1Layer);

        mainFoodLayer = new Group();
        mainFoodLayer.setTransform(false);
        addActor(mainFoodLayer);

        options2Layer = new Group();
        options2Layer.setTransform(false);
        addActor(options2Layer);

        Image c;

        // One hidden image per name, using atlas index 2; setBake switches these to index 3.
        for (int i = 0; i < options1.size(); i++) {
            c = new Image(BaseScreen.inc.atlas.findRegion(options1.get(i), 2));
            c.setName(options1.get(i));
            c.setVisible(false);
            options1Layer.addActor(c);
        }

        for (int i = 0; i < mainFoods.size(); i++) {
            c = new Image(BaseScreen.inc.atlas.findRegion(mainFoods.get(i), 2));
            c.setName(mainFoods.get(i));
            c.setVisible(false);
            mainFoodLayer.addActor(c);
        }

        for (int i = 0; i < options2.size(); i++) {
            c = new Image(BaseScreen.inc.atlas.findRegion(options2.get(i), 2));
            c.setName(options2.get(i));
            c.setVisible(false);
            options2Layer.addActor(c);
        }

        c = new Image(BaseScreen.inc.atlas.findRegion(goodName, 2));
        addActor(c);
    }

    /**
     * Each option in either options layer shows with even odds, and exactly one main food is shown
     * when that list is not empty; every shown item adds its price.
     */
    public void addRandomOptions() {
        int n = options1Layer.getChildren().size;
        for (int i = 0; i < n; i++) {
            if (new Random().nextBoolean()) {
                options1Layer.getChildren().get(i).setVisible(true);
                String name = options1Layer.getChildren().get(i).getName();
                price += MyGdxGame.game.gameData.getShopInt(shopName, name + "_price");
            }
        }

        n = mainFoodLayer.getChildren().size;
        if (n > 0) {
            int i = new Random().nextInt(n);
            mainFoodLayer.getChildren().get(i).setVisible(true);
            String name = mainFoodLayer.getChildren().get(i).getName();
            price += MyGdxGame.game.gameData.getShopInt(shopName, name + "_price");
        }

        n = options2Layer.getChildren().size;
        for (int i = 0; i < n; i++) {
            if (new Random().nextBoolean()) {
                options2Layer.getChildren().get(i).setVisible(true);
                String name = options2Layer.getChildren().get(i).getName();
                price += MyGdxGame.game.gameData.getShopInt(shopName, name + "_price");
            }
        }
    }

    /**
     * @return true means add
     */

    public boolean setOptional(String s) {
        // Toppings can change only while raw; the first hidden image with this name, in options1
        // and then options2, is shown. Returns false if the name is missing, already shown or the
        // pizza is baked.
        if (status != Status.raw) return false;

        Image child;
        int n = options1Layer.getChildren().size;
        for (int i = 0; i < n; i++) {
            child = (Image) options1Layer.getChildren().get(i);
            if (child.getName().equals(s) && !child.isVisible()) {
                child.setVisible(true);
                price += MyGdxGame.game.gameData.getShopInt(shopName, s + "_price");
                return true;
            }
        }
        n = options2Layer.getChildren().size;
        for (int i = 0; i < n; i++) {
            child = (Image) options2Layer.getChildren().get(i);
            if (child.getName().equals(s) && !child.isVisible()) {
                child.setVisible(true);
                price += MyGdxGame.game.gameData.getShopInt(shopName, s + "_price");
                return true;
            }
        }
        return false;
    }

    public boolean setFood(String s) {
        Image child;
        int n = mainFoodLayer.getChildren().size;
        // At most one main food per pizza; its name is kept in foodName.
        if (isMainFood || n == 0 || status != Status.raw) return false;

        for (int i = 0; i < n; i++) {
            child = (Image) mainFoodLayer.getChildren().get(i);
            if (child.getName().equals(s) && !child.isVisible()) {
                child.setVisible(true);
                isMainFood = true;
                price += MyGdxGame.game.gameData.getShopInt(shopName, s + "_price");
                this.foodName = s;
                return true;
            }
        }
        return false;
    }

    public void clearFoodAndOptions() {
        // Empties all three layers; after this setOptional and setFood find nothing and return
        // false.
        mainFoodLayer.clearChildren();
        options1Layer.clearChildren();
        options2Layer.clearChildren();
    }

    /**
     * Fresh empty lists, which must be filled again before the next pizza is built.
     */
    public static void clearList() {
        options1 = new ArrayList<>();
        options2 = new ArrayList<>();
        mainFoods = new ArrayList<>();
    }

    public void setBake() {
        // Marking it baked blocks setOptional and setFood, so toppings are fixed from here on.
        status = Status.baked;

        this.setTextureRegion(BaseScreen.inc.atlas.findRegion(getGoods(), 3));
        System.out.println("Name: "+this.getName());
        Image c;
        TextureAtlas.AtlasRegion region;
        int n = options1Layer.getChildren().size;
        // Every image is swapped to atlas index 3, shown or hidden.
        for (int i = 0; i < n; i++) {
            c = (Image) options1Layer.getChildren().get(i);
            region = BaseScreen.inc.atlas.findRegion(c.getName(), 3);
            c.setDrawable(new SpriteDrawable(new Sprite(region)));
        }
        n = options2Layer.getChildren().size;
        for (int i = 0; i < n; i++) {
            c = (Image) options2Layer.getChildren().get(i);
            region = BaseScreen.inc.atlas.findRegion(c.getName(), 3);
            c.setDrawable(new SpriteDrawable(new Sprite(region)));
        }
        n = mainFoodLayer.getChildren().size;
        for (int i = 0; i < n; i++) {
            c = (Image) mainFoodLayer.getChildren().get(i);
            region = BaseScreen.inc.atlas.findRegion(c.getName(), 3);
            c.setDrawable(new SpriteDrawable(new Sprite(region)));

        }
    }

    /**
     * Joins the names of shown images for both pizzas in layer order (options1, options2, main
     * food) and compares the strings. For example, this pizza shows "a" in options1 and "m" as
     * main food, giving "am", and matches another pizza with the same two shown; if the other also
     * shows an options2 item, they differ. It also resets this pizza's price to the sum of its
     * shown toppings, leaving out the base price, and reads the other pizza at the same indices,
     * so both must come from the same lists.
     */
    public boolean isSame(PizzaMainCourse pizzaMainCourse) {
        price = 0;
        String s1 = "";
        String s2 = "";
        int n = options1Layer.getChildren().size;
        for (int i = 0; i < n; i++) {
            if (options1Layer.getChildren().get(i).isVisible()) {
                String name = options1Layer.getChildren().get(i).getName();
                s1 += name;
                price += MyGdxGame.game.gameData.getShopInt(shopName, name + "_price");
            }
            if (pizzaMainCourse.options1Layer.getChildren().get(i).isVisible()) {
                String name = pizzaMainCourse.options1Layer.getChildren().get(i).getName();
                s2 += name;
            }
        }
        n = options2Layer.getChildren().size;
        for (int i = 0; i < n; i++) {
            if (options2Layer.getChildren().get(i).isVisible()) {
                String name = options2Layer.getChildren().get(i).getName();
                s1 += name;
                price += MyGdxGame.game.gameData.getShopInt(shopName, name + "_price");
            }
            if (pizzaMainCourse.options2Layer.getChildren().get(i).isVisible()) {
                String name = pizzaMainCourse.options2Layer.getChildren().get(i).getName();
                s2 += name;
            }
        }
        n = mainFoodLayer.getChildren().size;
        for (int i = 0; i < n; i++) {
            if (mainFoodLayer.getChildren().get(i).isVisible()) {
                String name = mainFoodLayer.getChildren().get(i).getName();
                s1 += name;
                price += MyGdxGame.game.gameData.getShopInt(shopName, name + "_price");
            }
            if (pizzaMainCourse.mainFoodLayer.getChildren().get(i).isVisible()) {
                String name = pizzaMainCourse.mainFoodLayer.getChildren().get(i).getName();
                s2 += name;
            }
        }

        return s1.equals(s2);
    }


}
