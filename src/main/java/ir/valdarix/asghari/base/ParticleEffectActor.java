/*
 * Actor that hosts a ParticleEffect: each act moves the effect to the actor's center in stage
 * coordinates and advances it, and draw renders it directly. Removing the actor disposes the
 * effect. The helpers stop emission at once or after a delay.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;

public class ParticleEffectActor extends Actor implements Disposable {
	private Vector2 acc;
	public ParticleEffect particleEffect;
	private float particleDuration;
	private float removeDuration;

	public ParticleEffectActor(ParticleEffect particleEffect) {
		acc = new Vector2();
		this.particleEffect = particleEffect;
		particleEffect.allowCompletion();
		particleEffect.start();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		particleEffect.draw(batch);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// The same vector is reused every frame, so positioning creates no new objects.
		acc.set(getWidth() / 2, getHeight() / 2);
		localToStageCoordinates(acc);
		particleEffect.setPosition(acc.x, acc.y);
		particleEffect.update(delta);
	}

	@Override
	public boolean remove() {
		dispose();
		return super.remove();

	}

	public void active(boolean active) {
		 
	}

	public void setColor(float r, float g, float b) {
		// Only the first emitter is tinted, by overwriting the first three entries of its tint
		// color array.
		float []c=particleEffect.getEmitters().first().getTint().getColors();
		c[0]=r;
		c[1]=g;
		c[2]=b;
		
	}
	public void setContinue(boolean b)
	{
		int size = particleEffect.getEmitters().size;
		for(int i=0;i<size;i++)
		{
			particleEffect.getEmitters().get(i).setContinuous(b);
		}
	}
	public void stopAfter(float f) {
		addAction(Actions.delay(f, Actions.run(new Runnable(){public void run(){setContinue(false);}})));
	}
	public void removeAfter(float f) {
		// Emitters stop repeating at once, so live particles can finish during the delay before
		// remove, which also disposes the effect.
		setContinue(false);
		addAction(Actions.delay(f, Actions.run(new Runnable(){public void run(){remove();}})));
	}
	
	
	@Override
	public void dispose() {
		particleEffect.dispose();
	}
}
