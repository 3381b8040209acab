/*
 * Models a fryer that, once touched, shows its animation for a set number of seconds and then
 * spawns a PotatoSprite. The static isPotatoExist flag is reset here and by PotatoSprite.remove.
 * It stops a second potato from spawning while one is still out.
 */
package ir.valdarix.asghari.Sandwich;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.MyAnimated;

public class PotatoMaker extends FoodSprite
{
    private float time, timer;
    private MyAnimated animated;
    private boolean isWorking;
    public static boolean isPotatoExist;

    public PotatoMaker(float x, float y, String regionName, int time)
    {
        super(x, y, regionName, 0);

        this.time = time;
        isPotatoExist = false;

        setName(regionName);
        setGoods(regionName);
        registerTouchArea();


        Animation animation = MyAnimated.createAnimation(0.2f, MyGdxGame.game.asset.textureAtlas, regionName, 1,2);
        animated = new MyAnimated(0,0, animation, true);
        animated.setVisible(false);
        this.addActor(animated);
    }

    @Override
    protected boolean onTouch(InputEvent event, float localX, float localY, int pointer)
    {
        // Touches are ignored while the fryer is working, so a run cannot be restarted midway.
        if (isWorking) return true;

        if (event.getType() == InputEvent.Type.touchDown)
        {
            image.setVisible(false);
            animated.setVisible(true);

            isWorking = true;

            timer =0;
        }

        return true;
    }

    @Override
    public void act(float delta)
    {
        if (isWorking) {
            timer += delta;

            // A finished run resets the fryer; if a potato is already out, nothing is spawned.
            if (timer >= time) {
                isWorking = false;
                image.setVisible(true);
                animated.setVisible(false);

                if (!isPotatoExist) {
                    PotatoSprite potato = new PotatoSprite(950, 120, "potato");
                    this.getParent().addActor(potato);
                    isPotatoExist = true;
                }
            }
        }

        super.act(delta);
    }
}
