/*
 * A touchable cooking station. Touching it starts a timed bake that plays a sound, runs a smoke
 * effect and swaps to a busy texture. When the delay ends it restores the station and reveals the
 * meal actors built by create. The meal array, their slots and isMealExist are static, so they are
 * shared by every instance, and create must run before a bake completes, since completion walks
 * theMeals.
 */
package ir.valdarix.asghari.pizza;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.FoodSprite;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.ParticleEffectActor;

public class ChickenMaker extends FoodSprite {

	/**
	 * Bake delay in seconds, fixed at construction and passed to startBake on each touch.
	 */
	private float time;
	public static boolean isMealExist = false;
	public static TheMeal[] theMeals;
	public static Vector2[] position = { new Vector2(420, 190), new Vector2(465, 190), new Vector2(510, 190) };
	private ParticleEffectActor smokeEffect;

	public ChickenMaker(float x, float y, String goods, int time) {
		super(x, y, goods, 0);
		this.time = time;
		ChickenMaker.isMealExist = false;
		setName(goods);
		setGoods(goods);
		registerTouchArea();

		// The smoke effect is built here but only joins the stage in setParent, so it lands in
		// whatever group the station is added to.
		smokeEffect = new ParticleEffectActor(new ParticleEffect(MyGdxGame.game.asset.bakeEffect));
		smokeEffect.setPosition(x, y);
		smokeEffect.setContinue(false);
	}

	@Override
	protected void setParent(Group group) {
		// A null group means the actor is being detached, so the effect is only added on attach.
		if (group != null) {
			group.addActor(smokeEffect);
		}
		super.setParent(group);
	}

	public void startBake(float seconds) {
		float volume = MyGdxGame.game.gameData.getUserFloat("sound");
		MyGdxGame.game.asset.sounds.get("oil.mp3").play(volume);
		smokeEffect.setContinue(true);
		// Region index 1 is shown while baking; the completion step switches back to index 0.
		setTextureRegion(BaseScreen.inc.atlas.findRegion(getGoods(), 1));
		this.setTouchable(Touchable.disabled);
		// Disabling touch blocks a restart, and clearing actions drops any pending completion, so
		// only one delay is ever queued.
		this.clearActions();
		this.addAction(Actions.delay(seconds, Actions.run(new Runnable() {

			@Override
			public void run() {
				float volume = MyGdxGame.game.gameData.getUserFloat("sound");
				MyGdxGame.game.asset.sounds.get("ready.mp3").play(volume);
				smokeEffect.setContinue(false);
				ChickenMaker.this.setTouchable(Touchable.enabled);
				for (TheMeal obj : theMeals) {
					obj.setVisible(true);
					obj.setTouchable(Touchable.enabled);
				}
				setTextureRegion(BaseScreen.inc.atlas.findRegion(getGoods(), 0));
			};
		})));
	}

	@Override
	protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
		switch (event.getType()) {
		case touchDown:
			startBake(time);
			break;
		default:
			break;
		}
		return true;
	}

	public void create(Group group, int cnt) {
		// The meal count is capped at the number of slots: cnt 5 gives 3 meals, cnt 2 gives 2.
		theMeals = new TheMeal[cnt > ChickenMaker.position.length ? ChickenMaker.position.length : cnt];
		for (int i = 0; i < theMeals.length; i++) {
			theMeals[i] = new TheMeal(ChickenMaker.position[i].x, ChickenMaker.position[i].y, getGoods());
			theMeals[i].setName(getName() + i);
			theMeals[i].setVisible(false);
			theMeals[i].setTouchable(Touchable.disabled);
			// The tag records the meal's slot index.
			theMeals[i].setTag(i);
			group.addActor(theMeals[i]);
		}
		
	}

}
