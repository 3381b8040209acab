/*
 * Provides the sandwich the player drags from a bread plate to a customer or the recycle bin.
 * While dragging, the sprite stays centred on the pointer, and checkCollision highlights the
 * nearest target. On release, a refused target or a miss sends it back to its fixed slot. The bin
 * discards it at a coin cost, and an accepting customer takes it. remove() frees its slot in
 * TheMainCourseDish.sandwiches, using the tag as the index.
 */
package ir.valdarix.asghari.Sandwich;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.Sandwich.customer.FoodCustomer;
import ir.valdarix.asghari.Sandwich.customer.MainCourse;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class TheMainCourse extends MainCourse {
	/**
	 * fixX and fixY are the plate slot position the sandwich returns to.
	 */
	private float fixX;
	private float fixY;
	private boolean touched;
	
	public TheMainCourse(float x, float y, String region, int tag){
		super(x,y,region);
		fixX = x;
		fixY = y;		
		setName(region);
		setGoods(region);
		setTag(tag);
		
		registerTouchArea();
	}

	public boolean isTouched() {
		return touched;
	}	
	
	@Override
	protected boolean onTouch(InputEvent event, float x, float y, int pointer) {		
		// The sprite is moved before the collision check, so overlap is tested at the pointer's
		// current position.
		setPosition((int)event.getStageX(), (int)event.getStageY(), Align.center);		
		
		Sprite2 collision = checkCollision(this);
		
		if (event.getType() == InputEvent.Type.touchDown) {			
			touched = true;
			toFront();// now draw on top
		}
		if (event.getType() == InputEvent.Type.touchUp) {							
			touched = false;
			
			if(collision != null){
				collision.setScale(1);					
			}
			
			// When the target's name is not allowed as a drop, the sandwich goes back and an open
			// bin is closed with 0, so nothing is charged.
			if(collision != null && ! Sprite2.isDropAllowed(collision.getName())){
				returnToPlace();
				if(collision instanceof RecycleBin)
					((RecycleBin)collision).close(0);				
				return false;
			}
			
			// Discarding closes the bin with the price, deducts the same amount from the coins and
			// removes the sandwich.
			if(collision instanceof RecycleBin){
				((RecycleBin)collision).close(price);
				BaseScreen.inc.hud.dashboardHud.addCoin(-price);
				Sprite2.droped = true;
				remove();
			}			
		
			// The order pad colour is reset before give(), so the highlight is cleared whether or
			// not the customer accepts.
			if(collision instanceof FoodCustomer){
				FoodCustomer fc = (FoodCustomer)collision;
				fc.orderPad.setNormalColor();
				if(fc.give(this)){
					Sprite2.droped = true;
					remove();
				}				
			}
						
			returnToPlace();
		}
		return true;
	}
	
	private void returnToPlace(){
		float dis = Math.abs(Tools.distance(new Vector2(getX(), getY()), new Vector2(fixX, fixY))); 
		// The return time grows with distance; for example, 500 pixels away gives 0.0002 × 500 =
		// 0.1 seconds.
		float time = 0.0002f * dis;
		addAction(Actions.moveToAligned(fixX, fixY, Align.center, time));
	}
	
	@Override
	public boolean remove() {
		// The tag is the slot index assigned by TheMainCourseDish, so clearing it lets the dish
		// fill that slot again.
		TheMainCourseDish.sandwiches[getTag()] = null;
		return super.remove();
	}
	
	private static Sprite2 checkCollision(Sprite2 sprite){
		List<Sprite2> collisions = new ArrayList<Sprite2>();
		
		RecycleBin recycleBin = FoodStage.inc.recycleBin;
		// The bin takes priority: when the sprite overlaps it, the bin is opened and returned
		// without checking customers.
		if(sprite.getUpdateRectangle().overlaps(recycleBin.getRectangle())){		
			recycleBin.open();
				return recycleBin;
		}				
		else{
			recycleBin.close(0);
		}
		
		for (int i = 0; i < FoodCustomer.foodCustomer.length; i++) {
			FoodCustomer fc = FoodCustomer.foodCustomer[i];
			if(sprite == fc)
				continue;
			// Every waiting customer is reset to normal scale and colour first, so only the
			// nearest one stays highlighted afterwards.
			if(fc != null && fc.isWaiting){
				fc.setScale(1);
				fc.orderPad.setNormalColor();
				
				if(sprite.getUpdateRectangle().overlaps(fc.getUpdateRectangle() ))
					collisions.add(fc);
			}			
		}
		
		Sprite2 nearSprite = null;
		// The nearest overlapping customer is chosen by distance between bottom-left corners.
		// Starting at 1000 means an overlap whose corners are 1000 or more apart is never chosen.
		float minDist = 1000;		
		for (int i = 0; i < collisions.size(); i++) {
			float dist = Tools.distance(new Vector2(sprite.getX(), sprite.getY())
					, new Vector2(collisions.get(i).getX(), collisions.get(i).getY()));			
			if(dist < minDist){
				nearSprite = collisions.get(i);
				minDist = dist;
			}
		}

		// The chosen target is enlarged to 1.2 and its order pad coloured, which onTouch undoes on
		// release.
		if(nearSprite != null){
			nearSprite.setScale(1.2f);
			if(nearSprite instanceof FoodCustomer)
				((FoodCustomer)nearSprite).orderPad.setUpColor();
		}
		
		return nearSprite;
	}	
}
