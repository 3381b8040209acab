/*
 * Acts as the bread source for sandwiches. createBreadPlates must run first: it sizes the static
 * sandwiches array and draws one plate per slot. Each touch on the dish then fills the first free
 * slot with a new TheMainCourse at that slot's position and plays a sound.
 */
package ir.valdarix.asghari.Sandwich;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;

public class TheMainCourseDish extends FoodSprite {
	public static TheMainCourse[] sandwiches;
	private String strRegion;
	
	/**
	 * There are four fixed plate slots; the two at y 280 form the back row.
	 */
	public static Vector2[] Position = { new Vector2(320, 200),new Vector2(470, 200),
			new Vector2(390, 280),new Vector2(520, 280)};

	public TheMainCourseDish(float x, float y, String region) {
		super(x, y, region, 0);
		strRegion = region;
		setName(region);
		setGoods(region);
		registerTouchArea();
	}

	@Override
	protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
		if (event.getType() == InputEvent.Type.touchDown) {
			// If every slot is occupied, the touch does nothing. A new sandwich is named goods
			// plus its index, for example "bread0".
			for (int i = 0; i < sandwiches.length; i++) {
				if (sandwiches[i] == null) {
					sandwiches[i] = new TheMainCourse(Position[i].x,
							Position[i].y, strRegion, i);
					sandwiches[i].setName(getGoods()+i);
					getParent().addActor(sandwiches[i]);
					float volume = MyGdxGame.game.gameData.getUserFloat("sound");
					MyGdxGame.game.asset.sounds.get("main_course.mp3").play(volume);					
					break;
				}
			}
		}			
		return true;
	}
	
	public static void createBreadPlates(Group layer, int count) {
		int max = Position.length;
		// A saved count above the slot total is capped; for example, 6 gives 4 plates.
		if (count > max)
			count = max;

		sandwiches = new TheMainCourse[count];
		for (int i = 0; i < count; i++) {
			Image plate = new Image(BaseScreen.inc.atlas.findRegion("main_plate"));
			plate.setOrigin(Align.center);
			// Slots 2 and 3, the back row, are drawn at 0.9 scale.
			if (i > 1)
				plate.setScale(0.9f);
			plate.setPosition(Position[i].x, Position[i].y, Align.center);
			layer.addActor(plate);
		}
	}
}
