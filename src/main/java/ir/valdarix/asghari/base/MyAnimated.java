/*
 * Image that plays an Animation: each act advances its own elapsed time and swaps the current
 * frame into the Image's drawable while stop is false. Three static helpers build animations from
 * a texture grid or from numbered atlas regions.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class MyAnimated extends Image{
	protected boolean stop;
	protected Animation animation = null;
	protected  float stateTime = 0;
	private boolean loop;
	
	public MyAnimated(float x,float y,Animation animation,boolean loop) {
		super((TextureRegion) animation.getKeyFrame(0));
		this.animation=animation;
		this.loop=loop;
		setOrigin(Align.center);
		setPosition(x, y, Align.center);
	}
	

	@Override
	public void act(float delta) {
		if(!stop)
		{
			// The cast holds because the Image was built from a TextureRegion; loop decides
			// whether time past the end wraps or stays on the last frame.
			TextureRegion cr=(TextureRegion)animation.getKeyFrame(stateTime+=delta, loop);
			((TextureRegionDrawable)getDrawable()).setRegion(cr);
		}
		super.act(delta);
	}
	
	
	public static Animation createAnimation (float time,Texture t,int cols,int rows) {
		// Frames are read row by row: a 256x128 texture with 4 columns and 2 rows gives eight
		// 64x64 frames, top row first.
		TextureRegion[][] temp = TextureRegion.split(t, t.getWidth() / cols, t.getHeight() / rows);
		TextureRegion[] frames = new TextureRegion[cols * rows];
		int index = 0;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				frames[index++] = temp[i][j];
			}
		}
		return new Animation(time, frames);
	}
	public static Animation createAnimation (float time,TextureAtlas t,String name,int count)
	{
		TextureRegion[] frames = new TextureRegion[count];
		for (int j = 0; j < count; j++) {
			frames[j] = t.findRegion(name,j);
		}
		return new Animation(time, frames);
	}
	public static Animation createAnimation (float time,TextureAtlas t,String name,int min,int max)
	{
		// Takes max frames starting at index min, so min 2 and max 3 gives indices 2, 3 and 4.
		TextureRegion[] frames = new TextureRegion[max];
		for (int j = 0; j < max; j++) {
			frames[j] = t.findRegion(name,j+min);
		}
		return new Animation(time, frames);
	}
	
}
