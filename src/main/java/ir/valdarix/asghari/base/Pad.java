/*
 * Fixed, untitled panel in the skin's "edit" window style, tinted with the given color and
 * centered on x and y; it cannot be dragged, does not clip its children and may extend past the
 * stage.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;

public class Pad extends Window {
	public Pad(float x,float y,float w,float h,Color color) {
		super("",  MyGdxGame.game.asset.skin, "edit");
		this.setColor(color);
		this.setSize(w, h);
		this.setPosition(x, y, Align.center);
		setClip(false);
		setMovable(false);
		setTransform(false);
		this.setKeepWithinStage(false);
		
	}


	
}
