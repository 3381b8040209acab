/*
 * Sets up one playable level of the sandwich shop. The constructor places the backgrounds and
 * reads saved upgrade values to size the bread plates, ovens, food plates, cook time and drink
 * time. It unlocks dishes and toppings by level threshold and registers their goods in
 * MainCourse's static lists. It also schedules a repeating customer spawner and either an opening
 * conversation or beginGame(). beginGame() enables touch and customers, and doFinish() collects
 * money and shows the result. upgrade() opens SandwichOptionals after a short loading dialog.
 */
package ir.valdarix.asghari.Sandwich;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.Main.ShopButton;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.customer.FoodCustomer;
import ir.valdarix.asghari.Sandwich.customer.MainCourse;
import ir.valdarix.asghari.Sandwich.human.Conversation;
import ir.valdarix.asghari.Sandwich.human.Human;
import ir.valdarix.asghari.Super.customer.Money;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.GoalDialog;
import ir.valdarix.asghari.base.LoadingDialog;
import ir.valdarix.asghari.base.Mask;
import ir.valdarix.asghari.base.Sprite2;

import org.json.JSONArray;

public class SandwichStage extends FoodStage {
	/**
	 * Also used by SandwichOptionals for level selection and by the goal loop at the end of the
	 * constructor.
	 */
	public static final int LevelCount = 40;
	public static final String ShopName = "sandwich";
	public MainFoodDish burgerDish;
	public MainFoodDish susageDish;
	public MainFoodDish samosaDish;
	public MainFoodDish bandariDish;
	public OptionalSprite saltyCucumber;
	public OptionalSprite tomato;
	public AdditionalSprite cocaCola;
	public AdditionalSprite candy;
	public TheMainCourseDish theMainCourseDish;
	
	public SandwichStage(final int level) {
		super(ShopName, level);
		levelCount = LevelCount;		
		
		// Human.Y is static, so it is set before any customer of this stage is created.
		Human.Y = 320;
		// The MainCourse lists are static, so they are cleared first; otherwise goods from a
		// previous stage would still be listed.
		MainCourse.clearList();
		
		Image bg = new Image(BaseScreen.inc.atlas.findRegion("bg1"));
		bg.setName("bg1");
		// bg hangs from the top edge of the view, and bg2 sits on the bottom edge.
		bg.setPosition(0, MyGdxGame.V_HEIGHT, Align.top | Align.left);		
		Image bg2 = new Image(BaseScreen.inc.atlas.findRegion("bg2"));
		bg2.setName("bg2");
		bg2.setPosition(0, 0, Align.bottom | Align.left);
		bg1Layer.addActor(bg);
		bg2Layer.addActor(bg2);

		getCamera().position.x = 800;
		
		int breadPlateCounts = MyGdxGame.game.gameData.getShopInt(shopName, "breadplate_count");
		// createBreadPlates caps the saved count at four plate positions.
		TheMainCourseDish.createBreadPlates(playLayer, breadPlateCounts);

		int ovenCount = MyGdxGame.game.gameData.getShopInt(shopName, "oven_count");
		// cookTime is static and is set before the ovens are created.
		MainFoodDish.cookTime = MyGdxGame.game.gameData.getShopInt(shopName, "oven_time");
		MainFoodDish.createOvenPlates(playLayer, ovenCount);
		
		// Unlocks are cumulative thresholds. For example, level 6 gets the burger, sausage, tomato
		// and food plates, but not samosa (7), salty cucumber (9), the mask (10) or bandari (15).
		if(level >= 4){
			int foodPlateCount = MyGdxGame.game.gameData.getShopInt(shopName, "foodplate_count");
			PlateSprite.createPlates(playLayer, "food_plate", foodPlateCount);
		}		
		
		recycleBin = new RecycleBin(1300, 65, "recycle");
		playLayer.addActor(recycleBin);

		burgerDish = new MainFoodDish(705, 75,"burger");
		playLayer.addActor(burgerDish);
		MainCourse.mainFoods.add(burgerDish.getGoods());
		
		if(level >= 5){
			susageDish = new MainFoodDish(830, 75, "susage");
			playLayer.addActor(susageDish);
			MainCourse.mainFoods.add(susageDish.getGoods());
		}
		
		if(level >= 7){
			samosaDish = new MainFoodDish(955, 75, "samosa");
			// Samosa is flagged as a full food and goes into the meal list rather than
			// MainCourse.mainFoods.
			samosaDish.isFullFood = true;
			playLayer.addActor(samosaDish);
			samosaDish.setName("main_samosa");
			meal.add(samosaDish.getGoods());
		}

		if(level >= 15){
			bandariDish = new MainFoodDish(1080, 75, "bandari");
			playLayer.addActor(bandariDish);
			MainCourse.mainFoods.add(bandariDish.getName());
		}		
		
		if(level >= 9){
			saltyCucumber = new OptionalSprite(650, 280, "saltycucumber", playLayer);
			playLayer.addActor(saltyCucumber);				
			MainCourse.options2.add(saltyCucumber.getName());
		}
		
		if(level >= 2){
			tomato = new OptionalSprite(620, 200, "tomato", playLayer);
			playLayer.addActor(tomato);	
			tomato.setName("main_tomato");
			MainCourse.options2.add(tomato.getGoods());
		}		
		
		theMainCourseDish = new TheMainCourseDish(560, 75, "bread");
		playLayer.addActor(theMainCourseDish);
		mainCourse.add( theMainCourseDish.getGoods());

		cocaCola = new AdditionalSprite(362, 75, "drink", playLayer);
		cocaCola.setName("main_drink");
		cocaCola.preparationTime = MyGdxGame.game.gameData.getShopInt(shopName, "drink_time");
		// start() runs after preparationTime is set, so it uses the upgraded drink time.
		cocaCola.start();
		playLayer.addActor(cocaCola);
		drink.add( cocaCola.getGoods());
		
		// The spawner ticks every DELAY_TIME seconds for the stage's whole life, but it only adds
		// a customer while allowNewCustomer is true, which beginGame sets.
		addAction(Actions.forever(Actions.delay(FoodCustomer.DELAY_TIME, 
				Actions.run(new Runnable() {
			@Override
			public void run() {
				if (allowNewCustomer)
					FoodCustomer.addNewCustomer(-1, -1);
			}
		}))));
		
		BaseScreen.inc.hud
			.addActor(new GoalDialog(level));
		
		// A zero delay defers this to the stage's first act(), after the constructor has finished.
		// The conversation runs only if its JSON file exists and the saved conversation flag for
		// this level is false; otherwise play starts at once.
		addAction(Actions.delay(0, Actions.run(new Runnable() {					
			@Override
			public void run() {
				String path = "human/"+shopName+"/"+level+".json";
				boolean conv = MyGdxGame.game.gameData.getShopBoolean(shopName, "conversation"+level);
				if(Gdx.files.internal(path).exists() && conv==false){					
					JSONArray conversationArray = new JSONArray(Gdx.files.internal(path).readString("UTF-8"));		
					new Conversation(conversationArray, SandwichStage.this);
				}
				else
					SandwichStage.this.beginGame();
			}
		})));
		
		if(level >= 10){
			Mask mask = new Mask(1270, 200);
			playLayer.addActor(mask);
		}
		
		addAction(Actions.run(new Runnable() {			
			@Override
			public void run() {
				// getGoalByStar is called with star 1 for every level from 1 to LevelCount
				// inclusive.
				for (int i = 1; i <= LevelCount; i++) {
					BaseScreen.inc.getGoalByStar(i, 1);					
				}				
			}
		}));
	}
	
	@Override
	public void doFinish() {
		// The finish flag and money collection happen immediately, while the result panel waits
		// 1.5 seconds.
		BaseScreen.inc.stage.finish = true;
		Money.collectAll();
		
		addAction(Actions.delay(1.5f, Actions.run(new Runnable() {					
			@Override
			public void run() {	
				BaseScreen.inc.hud.showResult();
				// Pizza is unlocked only when the saved level is over 30 and pizza is still
				// Closed. A saved level of 31 moves it to ForSale, while 30 leaves it unchanged.
				if(MyGdxGame.game.gameData.getShopInt(shopName, "level") > 30
						&& MyGdxGame.game.gameData.getShopInt("pizza", "status") == ShopButton.Closed)
					MyGdxGame.game.gameData.putShop("pizza", "status", ShopButton.ForSale, true);
			}
		})));
		// The parent's finish logic runs now, before the delayed result panel appears.
		super.doFinish();
	}
	
	@Override
	public void upgrade() {
		final LoadingDialog loadingDialog = new LoadingDialog();
		BaseScreen.inc.hud.addActor(loadingDialog);
		
		// The loading dialog stays up for 0.3 seconds and is then replaced by the options dialog
		// centred in the view; super.upgrade() runs without waiting.
		BaseScreen.inc.hud.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {					
			@Override
			public void run() {
				loadingDialog.remove();
				SandwichOptionals optionals = new SandwichOptionals(MyGdxGame.V_WIDTH / 2,
						MyGdxGame.V_HEIGHT / 2);
				optionals.showDialog(BaseScreen.inc.hud);
			}
		})));
		
		super.upgrade();
	}
	
	@Override
	public void startNewGame(int level) {
		// The stages are reloaded for the new level before the parent starts the game.
		BaseScreen.inc.loadStages(level);
		super.startNewGame(level);
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {		
		screenToStageCoordinates(new Vector2(screenX,screenY));
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public void beginGame() {
		// Touch is re-enabled globally before the parent begins the game.
		Sprite2.touchDisabled = false;
		allowNewCustomer = true;
		super.beginGame();
	}		
}
