/*
 * Builds a layered food item from three shared static name lists, which must be filled before any
 * instance is created. Each name becomes a hidden image in its own layer, and showing an image
 * means that part is included, adding its shop price on top of the base price. Orders fill the
 * layers with addRandomOptions, and player-built food fills them with setFood and setOptional.
 * isSame compares two instances by the names of their visible parts, which depends on both being
 * built from the same lists in the same order.
 */
package ir.valdarix.asghari.Sandwich.customer;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.FoodSprite;
import ir.valdarix.asghari.base.BaseScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainCourse extends FoodSprite {
	public String foodName;
	/**
	 * Set when setFood succeeds, so at most one main food can be added.
	 */
	private boolean isMainFood = false;
	private Group options1Layer, mainFoodLayer, options2Layer;
	/**
	 * Layers are drawn in child order: options1 first, then main foods, then options2, with the
	 * base image added last drawn on top.
	 */
	public static List<String> options1, mainFoods, options2;

	/**
	 * The shop name is fixed at construction, and all price lookups use keys of the form name +
	 * "_price" in that shop.
	 */
	private String shopName = BaseScreen.inc.stage.shopName;

	public MainCourse(float x, float y, String name){
		super(x,y,name, 1);
		setName(name);
		setGoods(name);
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


		for (int i = 0; i < options1.size(); i++) {
			Image image = new Image(BaseScreen.inc.atlas.findRegion(options1.get(i), 2));
			image.setName(options1.get(i));
			image.setVisible(false);
			options1Layer.addActor(image);
		}
		for (int i = 0; i < mainFoods.size(); i++) {
			Image image = new Image(BaseScreen.inc.atlas.findRegion(mainFoods.get(i), 4));
			image.setName(mainFoods.get(i));
			image.setVisible(false);
			mainFoodLayer.addActor(image);
		}
		for (int i = 0; i < options2.size(); i++) {
			Image image = new Image(BaseScreen.inc.atlas.findRegion(options2.get(i), 2));
			image.setName(options2.get(i));
			image.setVisible(false);
			options2Layer.addActor(image);
		}
		Image image = new Image(BaseScreen.inc.atlas.findRegion(name, 2));
		addActor(image);
	}


	/**
	 * Each option in either option layer is shown independently with a 50% chance. Exactly one
	 * main food is shown if any exist. Each shown part adds its price.
	 */
	public void addRandomOptions(){
		int size = options1Layer.getChildren().size;
		for (int i = 0; i < size; i++) {
			Random random = new Random();
			if(random.nextBoolean()) {
				options1Layer.getChildren().items[i].setVisible(true);
				String name = options1Layer.getChildren().items[i].getName();
				price += MyGdxGame.game.gameData.getShopInt(shopName, name + "_price");
			}
		}

		size = mainFoodLayer.getChildren().size;
		if(size > 0){
			Random random = new Random();
			int index = random.nextInt(size);
			mainFoodLayer.getChildren().items[index].setVisible(true);
			String name = mainFoodLayer.getChildren().items[index].getName();
			price += MyGdxGame.game.gameData.getShopInt(shopName, name + "_price");
		}

		size = options2Layer.getChildren().size;
		for (int i = 0; i < size; i++) {
			Random random = new Random();
			if(random.nextBoolean()) {
				options2Layer.getChildren().items[i].setVisible(true);
				String name = options2Layer.getChildren().items[i].getName();
				price += MyGdxGame.game.gameData.getShopInt(shopName, name + "_price");
			}
		}
	}

	/**
	 * Shows the first hidden image with this name, looking in options1 before options2. It returns
	 * false when the name is absent or already shown, so a part is never charged twice.
	 */
	public boolean setOptional(String name){
		int size = options1Layer.getChildren().size;
		for (int i = 0; i < size; i++) {
			Image image = (Image) options1Layer.getChildren().items[i];
			if(image.getName().equals(name) && !image.isVisible()) {
				image.setVisible(true);
				price += MyGdxGame.game.gameData.getShopInt(shopName, name + "_price");
				return true;
			}
		}
		size = options2Layer.getChildren().size;
		for (int i = 0; i < size; i++) {
			Image image = (Image) options2Layer.getChildren().items[i];
			if(image.getName().equals(name) && !image.isVisible()) {
				image.setVisible(true);
				price += MyGdxGame.game.gameData.getShopInt(shopName, name + "_price");
				return true;
			}
		}
		return false;
	}

	/**
	 * Refused once a main food is set, or when none are defined.
	 */
	public boolean setFood(String name){
		int size = mainFoodLayer.getChildren().size;
		if(isMainFood || size == 0) return false;
		for (int i = 0; i < size; i++) {
			Image image = (Image) mainFoodLayer.getChildren().items[i];
			if (image.getName().equals(name) && !image.isVisible()){
				image.setVisible(true);
				isMainFood = true;
				price += MyGdxGame.game.gameData.getShopInt(shopName, name + "_price");
				foodName = name;
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes every part image but leaves price unchanged.
	 */
	public void clearFoodAndOptions(){
		mainFoodLayer.clearChildren();
		options1Layer.clearChildren();
		options2Layer.clearChildren();
	}

	/**
	 * Overwrites this item's price with the sum of its visible parts only, without the base price.
	 * It then builds name strings in the order options1, options2, main food for both items and
	 * compares them. For example, cheese with a ham main food gives "cheeseham" on both sides. The
	 * other item's layers are read with this item's sizes.
	 */
	public boolean isSame(MainCourse main){
		price = 0;
		int size = options1Layer.getChildren().size;
		String res1 = "", res2 = "";
		for (int i = 0; i < size; i++) {
			if(options1Layer.getChildren().items[i].isVisible()) {
				String name = options1Layer.getChildren().items[i].getName();
				res1 += name;
				price += MyGdxGame.game.gameData.getShopInt(shopName, name + "_price");
			}
			if(main.options1Layer.getChildren().items[i].isVisible())
				res2 += main.options1Layer.getChildren().items[i].getName();
		}
		size = options2Layer.getChildren().size;
		for (int i = 0; i < size; i++) {
			if(options2Layer.getChildren().items[i].isVisible()) {
				String name = options2Layer.getChildren().items[i].getName();
				res1 += name;
				price += MyGdxGame.game.gameData.getShopInt(shopName, name + "_price");
			}
			if(main.options2Layer.getChildren().items[i].isVisible())
				res2 += main.options2Layer.getChildren().items[i].getName();
		}
		size = mainFoodLayer.getChildren().size;
		for (int i = 0; i < size; i++) {
			if(mainFoodLayer.getChildren().items[i].isVisible()) {
				String name = mainFoodLayer.getChildren().items[i].getName();
				res1 += name;
				price += MyGdxGame.game.gameData.getShopInt(shopName, name + "_price");
			}
			if(main.mainFoodLayer.getChildren().items[i].isVisible())
				res2 += main.mainFoodLayer.getChildren().items[i].getName();
		}
		return res1.equals(res2);
	}

	/**
	 * Replaces the shared lists with empty ones, so they must be filled again before new instances
	 * are built.
	 */
	public static void clearList(){
		options1 = new ArrayList<String>();
		options2 = new ArrayList<String>();
		mainFoods = new ArrayList<String>();
	}
}
