/*
 * A topping source the player drags onto waiting pizza customers. Touching it shows a movable copy
 * that follows the pointer while the nearest overlapping waiting customer is highlighted. A
 * release over a customer whose give accepts the item locks the source for preparationTime through
 * a timer, after which it is touchable again and a ready sound plays. On every release the copy
 * glides back to the source and hides. The copy lives in the group passed to the constructor, not
 * inside the source.
 */
package ir.valdarix.asghari.pizza;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.FoodSprite;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.base.Timer;
import ir.valdarix.asghari.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class PizzaAdditionalSprite extends FoodSprite {

	/**
	 * Drag copy, built with variant 1 and hidden until a touch begins.
	 */
	private FoodSprite sptMove;
	public float preparationTime;

	public PizzaAdditionalSprite(float x, float y, String goods, Group group) {
		super(x, y, goods, 0);
		setName(goods);
		setGoods(goods);
		registerTouchArea();

		sptMove = new FoodSprite(x, y, goods, 1);
		sptMove.setGoods(goods);
		sptMove.setVisible(false);
		group.addActor(sptMove);
	}

	@Override
	protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
		// Every event type moves the copy to the pointer and reruns hit testing, so the highlight
		// tracks the drag and not only down and up.
		int mx = (int) event.getStageX();
		int my = (int) event.getStageY();
		sptMove.setPosition(mx, my, Align.center);
		Sprite2 sp = checkCollision(sptMove);
		switch (event.getType()) {
		case touchDown:
			sptMove.setVisible(true);
			sptMove.toFront();
			break;
		case touchUp:
			// A refused target, judged by its name, gets its highlight scale reset, and the touch
			// returns false.
			if (sp != null && !Sprite2.isDropAllowed(sp.getName())) {
				sp.setScale(1.0f);
				returnToPlace();
				return false;
			}
			if (sp != null)
				sp.setScale(1.0f);
			if (sp instanceof PizzaCustomer) {
				PizzaCustomer pc = (PizzaCustomer) sp;
				pc.pizzaOrderPad.image.setColor(1, 1, 1, 1);
				if (pc.give(sptMove)) {
					droped = true;
					// The copy is parked on the source and hidden before start locks the source
					// for preparation.
					sptMove.setPosition(getX(), getY());
					sptMove.setVisible(false);
					start();
				}
			}
			returnToPlace();
			break;
		default:
			break;
		}

		return true;
	}

	private void returnToPlace() {
		Vector2 v1 = new Vector2(sptMove.getX(Align.center), sptMove.getY(Align.center));
		Vector2 v2 = new Vector2(getX(), getY());

		float distance = Math.abs(Tools.distance(v1, v2));
		// The glide time grows with distance: 500 units give 0.1 seconds.
		float time = distance * 0.0002f;
		sptMove.addAction(Actions.sequence(
				Actions.moveToAligned(getX(Align.center), getY(Align.center), Align.center, time), Actions.run(new Runnable() {

					@Override
					public void run() {
						sptMove.setVisible(false);
					}

				})));
	}

	private static Sprite2 checkCollision(Sprite2 item) {
		List<Sprite2> visibleObject = new ArrayList<Sprite2>();
		for (int i = 0; i < PizzaCustomer.pizzaCustomer.length; i++) {
			PizzaCustomer customer = PizzaCustomer.pizzaCustomer[i];
			// Null slots and the dragged item itself are skipped, and non-waiting customers are
			// skipped before their highlight reset. Every waiting customer is reset on each call,
			// so only the winner chosen below stays highlighted.
			if (item == customer || customer == null)
				continue;
			if (!customer.isWaiting)
				continue;
			customer.pizzaOrderPad.setNormalColor();
			customer.setScale(1.0f);
			if (item.getUpdateRectangle().overlaps(customer.getRectangle())) {
				visibleObject.add(customer);
			}
		}
		// The closest overlapping customer is chosen by bottom-left corner distance; starting at
		// 1000 means a candidate 1000 or more units away is never chosen.
		float d = 1000;
		Sprite2 spt = null;
		for (int i = 0; i < visibleObject.size(); i++) {
			float e = Tools.distance(new Vector2(item.getX(), item.getY()), new Vector2(visibleObject.get(i).getX(), visibleObject
					.get(i).getY()));
			if (e < d) {
				spt = visibleObject.get(i);
				d = e;
			}
		}
		if (spt != null) {
			// The cast holds because only PizzaCustomer entries are collected above.
			spt.setScale(1.2f);
			((PizzaCustomer) spt).pizzaOrderPad.setUpColor();
		}

		return spt;

	}

	public void start() {
		start(preparationTime);
	}

	public void start(float preparationTime) {
		// While preparing, the source takes no touches and its image is dimmed to 60% alpha;
		// removing old timers leaves a single pending timer.
		unregisterTouchArea();
		image.setColor(1, 1, 1, 0.6f);
		removeTimers();
		registerTimer(new Timer(preparationTime, new Timer.TimerListener() {

			@Override
			public void onTimePassed(Timer timer) {
				registerTouchArea();
				image.setColor(1, 1, 1, 1);
				float volume = MyGdxGame.game.gameData.getUserFloat("sound");
				MyGdxGame.game.asset.sounds.get("ready.mp3").play(volume);
			}
		}));
	}
}
