/*
 * Runs a shop customer from arrival to departure, with a shared static slot array recording which
 * counter positions are taken. init must run first to size the array and set the limits;
 * addNewCustomer then picks a free slot and an unused look id and starts the walk in. When the
 * walk ends, onFinish attaches an OrderPad and a WaitBar. give checks each served item against the
 * pad, adding its price and extra time. exit is reached either when the pad empties or when the
 * WaitBar reports zero: it pays out Money with a tip, frees the slot and can finish the stage.
 */
package ir.valdarix.asghari.Sandwich.customer;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.FoodSprite;
import ir.valdarix.asghari.Sandwich.MainFood;
import ir.valdarix.asghari.Sandwich.TheMainCourse;
import ir.valdarix.asghari.Sandwich.human.Human;
import ir.valdarix.asghari.Sandwich.human.HumanMoveAction;
import ir.valdarix.asghari.Super.customer.Money;
import ir.valdarix.asghari.base.BaseScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class FoodCustomer extends Human implements WaitBar.OrderListener {
	//state
	public OrderPad orderPad;
	public WaitBar waitBar;
	public boolean isWaiting;
	private boolean takenCandy;
	public short hurt;
	/**
	 * Mood level from 0 to 3, set by onUpdateWaitBar as patience runs down; a higher level means a
	 * smaller tip.
	 */
	private int statusIndex = 0;

	//initial
	private int total, tip, index;
	/**
	 * Seconds added to the wait bar for each accepted item or candy; WaitBar caps the total at
	 * full patience.
	 */
	private static float AdditionalTime = 4;
	public static int REMAINING = 5, TOTAL_CUSTOMERS = 5;
	private static float PATIENCE = 35;
	public static float DELAY_TIME = 3;
	private static int MAX_CUSTOMER = 3;
	/**
	 * Customers indexed by counter position, with null marking a free slot; each customer's tag
	 * equals its slot, so exit can clear its own entry.
	 */
	public static FoodCustomer[] foodCustomer;
	/**
	 * This slot is never handed out by addNewCustomer.
	 */
	public static int workmanIndex = -1;
	public static int timer;
	private int customerId;

	/**
	 * The tag is the position index, which exit later uses to clear the slot; the arrival itself
	 * is handled in onFinish.
	 */
	public FoodCustomer(int pointIndex,int id, int tag) {
		super("customer"+id, -1);
		index = pointIndex;
		addWidth = 100;
		this.customerId = id;
		setTag(tag);
		waitBar = new WaitBar(PATIENCE, this);
		move(pointIndex);
		setMask(new Random().nextBoolean());
	}

	/**
	 * Returns true when the item is taken. Checks run in this order: main course, drink matched by
	 * name, meal matched by goods, candy once, then a mask. Each order item that matches is
	 * removed from the pad, and the order completes once the pad is empty.
	 */
	public boolean give(FoodSprite sprite){
		if(sprite instanceof TheMainCourse) {
			if(orderPad.mainCourse == null) return false;
			TheMainCourse food = (TheMainCourse) sprite;
			if(orderPad.mainCourse.isSame(food)){
				orderPad.mainCourse.remove();
				orderPad.mainCourse = null;
				// The money comes from the served food's own price, not from the pad's copy.
				total += food.price;
				waitBar.addTime(AdditionalTime);
				if(food.foodName != null){
					//add to gameData
					int userFood = MyGdxGame.game.gameData.getUserInt(food.foodName) + 1;
					MyGdxGame.game.gameData.putUser(food.foodName, userFood, false);
				}
				if(isOrderComplete()) exit();
				giveSound();
				return true;
			}

		} else {
			if(orderPad.drink != null && sprite.getName().equals(orderPad.drink.getName())){
				//add to gameData
				int userDrink = MyGdxGame.game.gameData.getUserInt(sprite.getGoods()) + 1;
				MyGdxGame.game.gameData.putUser(sprite.getGoods(), userDrink, false);

				orderPad.drink.remove();
				orderPad.drink = null;
				total += sprite.price;
				waitBar.addTime(AdditionalTime);
				if(isOrderComplete()) exit();
				giveSound();
				return true;
			}
			if(orderPad.meal != null && sprite.getGoods().equals(orderPad.meal.getGoods())){
				//add to gameData
				int userMeal = MyGdxGame.game.gameData.getUserInt(sprite.getGoods()) + 1;
				MyGdxGame.game.gameData.putUser(sprite.getGoods(), userMeal, false);

				orderPad.meal.remove();
				orderPad.meal = null;
				total += sprite.price;
				waitBar.addTime(AdditionalTime);
				if(isOrderComplete()) exit();
				giveSound();
				return true;
			}

			// Candy is accepted once per customer and only adds time, never money.
			if(sprite.getName().equals("candy") && !takenCandy){
				takenCandy = true;
				waitBar.addTime(AdditionalTime);
				giveSound();
				return true;
			}

			if(sprite.getName().equals("mask1")){
				// The order is revealed only when setMask reports true; this undoes the hidden pad
				// that onFinish sets up for unmasked customers in the higher-level sandwich shop.
				if(setMask(true)){
					showOrderWithAction();
					return true;
				}
			}
		}

		return false;
	}


	private void giveSound() {
		float v = MyGdxGame.game.gameData.getUserFloat("sound");
		MyGdxGame.game.asset.sounds.get("s12.mp3").play(v);
	}

	/**
	 * Integer math, (3 - statusIndex) * total / 5. For total 20: at statusIndex 1 the tip is
	 * 2*20/5 = 8, and at statusIndex 3 it is 0.
	 */
	private int calculateTip(int total){
		int index = 3 - statusIndex;
		return index * total / 5;
	}

	private boolean isOrderComplete() {
		return orderPad.isEmpty();
	}

	/**
	 * Sets up four empty slots and sets the concurrency cap by level: 1 up to level 1, 2 for
	 * levels 2 to 3, 3 for levels 4 to 9, and 4 from level 10.
	 */
	public static void init(int totalCustomer, float patience, int level){
		foodCustomer = new FoodCustomer[4];
		TOTAL_CUSTOMERS = totalCustomer;
		REMAINING = totalCustomer;
		MAX_CUSTOMER = 1;
		if(level > 1 && level < 4) MAX_CUSTOMER = 2;
		else if(level >= 4 && level < 10) MAX_CUSTOMER = 3;
		else if(level >= 10) MAX_CUSTOMER = 4;

		PATIENCE = patience;
		timer = 0;

		MainFood.noBurn = false;
	}

	/**
	 * A negative id or index means pick one at random. Returns the slot used, or -1 when no
	 * customers remain, the cap is reached or no slot is free.
	 */
	public static int addNewCustomer(int id, int index){
		if(REMAINING <= 0) return -1;
		boolean isAdd = false;
		timer = 0;
		List<Integer> availableCustomers = new ArrayList<Integer>(Arrays.asList(
				0, 1, 2, 3, 4));
		List<Integer> availablePositions = new ArrayList<Integer>();
		int total = 0;
		// Counts occupied slots, collects free slots other than the workman's, and removes look
		// ids already on screen from the 0 to 4 pool.
		for (int i = 0; i < FoodCustomer.foodCustomer.length; i++) {
			if(FoodCustomer.foodCustomer[i] == null){
				if(workmanIndex != i) availablePositions.add(i);

			} else {
				total++;
				for (int j = 0; j < availableCustomers.size(); j++) {
					if(FoodCustomer.foodCustomer[i].customerId == availableCustomers.get(j)){
						availableCustomers.remove(j);
						break;
					}
				}
			}
		}

		if(total < MAX_CUSTOMER && availablePositions.size() != 0){
			REMAINING --;
			BaseScreen.inc.hud.dashboardHud.updateRemainingCustomer(REMAINING);
			if(index < 0){
				Random random = new Random();
				int size = availablePositions.size();
				index = availablePositions.get(random.nextInt(size));
			}
			if(id < 0) {
				Random random = new Random();
				int size = availableCustomers.size();
				id = availableCustomers.get(random.nextInt(size));
			}
			// The slot index is passed both as the position and as the tag.
			foodCustomer[index] = new FoodCustomer(index,id, index);
			BaseScreen.inc.stage.customerLayer.addActor(foodCustomer[index]);
			foodCustomer[index].toBack();
			isAdd = true;
		}
		if(!isAdd) return -1;
		return index;
	}


	/**
	 * The isWaiting guard makes exit run only once, even though both give and the wait bar can
	 * call it.
	 */
	public void exit(){
		if(!isWaiting) return;
		isWaiting = false;
		if(isOrderComplete()) BaseScreen.inc.stage.satisfied ++;
		else BaseScreen.inc.stage.dissatisfied ++;
		orderPad.remove();
		if(total > 0){
			tip = calculateTip(total);
			// Money is placed at the customer's center x and at y 345, tagged with the slot so the
			// next arrival there can collect it.
			Money money = new Money(getX(Align.center), 345, index,total, tip);
			BaseScreen.inc.stage.bg2Layer.addActor(money);
		}
		// The slot is cleared before isCustomer runs, so a leaving customer does not count as
		// still present.
		foodCustomer[getTag()] = null;
		// Position -1 walks the customer away; onFinish then removes the actor.
		move(-1);
		if(!isCustomer() && REMAINING <= 0){
			BaseScreen.inc.stage.doFinish();
		}
	}

	private boolean isCustomer(){
		for (int i = 0; i < foodCustomer.length; i++) {
			if(foodCustomer[i] != null) return true;
		}
		return false;
	}

	@Override
	public boolean remove() {
		// Pending actions, such as an unfinished walk, are cleared before the actor leaves the
		// stage.
		clearActions();
		return super.remove();
	}

	@Override
	public void onUpdateWaitBar(float percent) {
		int x = 0;
		if(percent < 75) x = 1;
		if(percent < 50) x = 2;
		if(percent < 25) x = 3;

		if(x != statusIndex){
			statusIndex = x;
			switch (x){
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


		if(percent == 0){
			exit();
		}
	}

	@Override
	public void onFinish(HumanMoveAction action) {
		//when complete move
		removeAction(action);
		// posIndex -1 means this walk was the exit walk.
		if(posIndex != -1){
			isWaiting = true;
			// The pad is created only once per customer.
			if(orderPad == null) {
				orderPad = new OrderPad(165, 170);
			}
			if(!isMasked() && BaseScreen.inc.level >= 10 && BaseScreen.inc.stage.shopName.equals("sandwich")){
				orderPad.setVisibleFood(false);
				waitBar.setPosition(-25, getHeight() - 40, Align.center);
			} else {
				showOrderWithAction();
			}
			addActor(orderPad);
			// The bar is a child of the pad, so its coordinates are relative to the pad.
			orderPad.addActor(waitBar);
			// Calls takeByCustomer on any money still lying at this slot.
			if(BaseScreen.inc.stage.monies[index] != null)
				BaseScreen.inc.stage.monies[index].takeByCustomer();
		} else {
			remove();
		}
	}

	/**
	 * Plays a sound and resets the bar position. The pad then grows from scale 0 and turns from
	 * -45 degrees to 0 over one second with an elastic ease. Transform is switched on only while
	 * the animation runs, because scene2d applies scale and rotation to a Group only when
	 * transform is on.
	 */
	private void showOrderWithAction(){
		float v = MyGdxGame.game.gameData.getUserFloat("sound");
		MyGdxGame.game.asset.sounds.get("s8.mp3").play(v);
		waitBar.setPosition(WaitBar.X, WaitBar.Y, Align.center);
		orderPad.setTransform(true);
		orderPad.setVisibleFood(true);
		orderPad.setOrigin(Align.bottomLeft);
		orderPad.setScale(0);
		orderPad.setRotation(-45);
		orderPad.addAction(Actions.rotateTo(0, 1, Interpolation.elasticOut));
		orderPad.addAction(Actions.sequence(
				Actions.scaleTo(1, 1,1, Interpolation.elasticOut),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						orderPad.setTransform(false);
					}
				})
		));
	}


}
