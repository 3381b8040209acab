/*
 * Shows a customer's order on a pad sprite, holding at most one main course, one meal and one
 * drink, each in its own table row. One constructor generates a random order scaled by level; the
 * other rebuilds a saved order from JSON. FoodCustomer nulls each field as the item is served, and
 * isEmpty then decides whether the order is complete.
 */
package ir.valdarix.asghari.Sandwich.customer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.FoodSprite;
import ir.valdarix.asghari.Sandwich.FoodStage;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;

import java.util.Random;

import org.json.JSONObject;

public class OrderPad extends Sprite2 {
	private Table table;
	public MainCourse mainCourse;
	/**
	 * Null means the item was not ordered or has already been served.
	 */
	public FoodSprite meal, drink;

	public OrderPad(float x, float y){
		super(x,y, MyGdxGame.game.asset.charactersAtlas.findRegion("order_pad"));
		table = new Table();
		table.setSize(image.getWidth(), image.getHeight());
		table.setPosition(85, 120, Align.center);
		addActor(table);
		addRandomOrder();
	}

	public void setVisibleFood(boolean value) {
		table.setVisible(value);
		image.setVisible(value);
	}

	/**
	 * Reads the keys mainCourse, mainFood, optional (an array), meal and drink; with org.json,
	 * isNull is true for a missing key as well as for a null value.
	 */
	public OrderPad(float x, float y, JSONObject load){
		super(x,y, MyGdxGame.game.asset.charactersAtlas.findRegion("order_pad"));
		table = new Table();
		table.setSize(image.getWidth(), image.getHeight());
		table.setPosition(85, 120, Align.center);
		addActor(table);

		if(!load.isNull("mainCourse")) {
			mainCourse = new MainCourse(-50 ,0 ,load.getString("mainCourse"));
			mainCourse.setFood(load.getString("mainFood"));
			if(!load.isNull("optional")) {
				int size = load.getJSONArray("optional").length();
				for (int i = 0; i < size; i++) mainCourse.setOptional(load.getJSONArray("optional").getString(i));
			}
			table.add(mainCourse).expandY().pad(10).row();
		}
		if(!load.isNull("meal"))
			addMeal(load.getString("meal"));
		if(!load.isNull("drink"))
			addDrink(load.getString("drink"));
	}


	/**
	 * maxProba is 2 below level 5, 3 for levels 5 to 14, 4 for 15 to 24 and 5 from level 25. A
	 * main course comes with chance (maxProba-1)/maxProba, for example 1/2 at level 3 and 4/5 at
	 * level 30. A meal comes half the time. A drink is forced if nothing else was picked,
	 * otherwise it comes half the time.
	 */
	public void addRandomOrder(){
		int level = BaseScreen.inc.level;

		int maxProba = 5;
		if(level < 25){
			if(level >= 15) maxProba = 4;
			else if(level >= 5) maxProba = 3;
			else maxProba = 2;
		}
		Random random = new Random();
		if(random.nextInt(maxProba) > 0) addRandomMainCourse();

		if(random.nextBoolean()) addRandomMeal();

		// If the stage has no drinks, addRandomDrink returns early and the pad can stay empty.
		if(isEmpty()) addRandomDrink();
		else if(random.nextBoolean()) addRandomDrink();
	}

	public boolean isEmpty() {
		return (mainCourse == null && drink == null && meal == null);
	}

	public void clearOrder() {
		if(mainCourse != null){
			mainCourse.remove();
			mainCourse = null;
		}
		if(drink != null) {
			drink.remove();
			drink = null;
		}
		if(meal != null){
			meal.remove();
			meal = null;
		}

		// Clears the table cells as well as the order references.
		table.reset();
	}

	private void addRandomMainCourse() {
		Random random = new Random();
		int countOfFood = FoodStage.inc.mainCourse.size();
		// The stage's main course list must not be empty, because nextInt throws on 0.
		String mainFood = FoodStage.inc.mainCourse.get(random.nextInt(countOfFood));
		mainCourse = new MainCourse(-50,0, mainFood);
		mainCourse.addRandomOptions();
		table.add(mainCourse).expandY().pad(10).row();
	}
	private void addRandomDrink() {
		Random random = new Random();

		int countOfFood = FoodStage.inc.drink.size();
		if(countOfFood == 0) return;
		String drink = FoodStage.inc.drink.get(random.nextInt(countOfFood));
		addDrink(drink);
	}

	public void addDrink(String drink) {
		this.drink = new FoodSprite(0,0, drink, 1);
		table.add(this.drink).expandY().pad(10).row();
	}

	private void addRandomMeal() {
		Random random = new Random();

		int countOfFood = FoodStage.inc.meal.size();
		if(countOfFood == 0) return;
		String meal = FoodStage.inc.meal.get(random.nextInt(countOfFood));
		addMeal(meal);
	}

	public void addMeal(String meal) {
		// setGoods is needed because FoodCustomer matches a meal by goods, while a drink is
		// matched by name.
		this.meal = new FoodSprite(0,0, meal, 2);
		this.meal.setGoods(meal);
		table.add(this.meal).expandY().pad(10).row();
	}

	public void setUpColor(){
		// setNormalColor restores the untinted white.
		image.setColor(Color.valueOf("f7f0c5"));
	}
	public void setNormalColor(){
		image.setColor(Color.WHITE);
	}
}
