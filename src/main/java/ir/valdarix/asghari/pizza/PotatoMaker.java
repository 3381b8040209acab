/*
 * Acts as a fryer station. Touching it starts a timed fry with smoke and a sound. When the fry
 * ends, every portion made by `create` becomes visible and draggable again. The portions live in
 * the static `theMeals` array at fixed positions, with at most four of them.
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

public class PotatoMaker extends FoodSprite {
    private float time;
    private ParticleEffectActor smokeEffect;
    /**
     * Fixed portion positions; `create` never makes more portions than there are entries here.
     */
    public static Vector2[] position = {
            new Vector2(470, 325),
            new Vector2(530, 325),
            new Vector2(470, 280),
            new Vector2(530, 280)
    };
    public static boolean isMealExist;
    public static TheMeal[] theMeals;

    public PotatoMaker(float x, float y, String goods, int time) {
        super(x, y, goods, 0);
        this.time = time;
        isMealExist = false;
        setName(goods);
        setGoods(goods);
        registerTouchArea();
        // The smoke starts off and is placed into the maker's parent group by `setParent`.
        smokeEffect = new ParticleEffectActor(new ParticleEffect(MyGdxGame.game.asset.bakeEffect));
        smokeEffect.setPosition(x, y);
        smokeEffect.setContinue(false);
    }

    @Override
    protected void setParent(Group parent) {
        // scene2d calls this with null on removal, so the smoke is added only when the maker joins
        // a group.
        if (parent != null) parent.addActor(smokeEffect);
        super.setParent(parent);
    }

    public void startBake(float time) {
        float sound = MyGdxGame.game.gameData.getUserFloat("sound");
        MyGdxGame.game.asset.sounds.get("oil.mp3").play(sound);
        smokeEffect.setContinue(true);
        // Frame 1 shows the frying state. Disabling touch prevents a second fry from starting
        // until this one ends.
        setTextureRegion(BaseScreen.inc.atlas.findRegion(getGoods(), 1));
        setTouchable(Touchable.disabled);

        clearActions();
        addAction(Actions.delay(time, Actions.run(new Runnable() {
            @Override
            public void run() {
                float sound = MyGdxGame.game.gameData.getUserFloat("sound");
                MyGdxGame.game.asset.sounds.get("ready.mp3").play(sound);
                smokeEffect.setContinue(false);
                setTouchable(Touchable.enabled);
                // All portions are revealed, including ones still unused. For example, with two
                // portions and one already served, both are available after the next fry.
                for (TheMeal meal : theMeals) {
                    meal.setVisible(true);
                    meal.setTouchable(Touchable.enabled);
                }
                setTextureRegion(BaseScreen.inc.atlas.findRegion(getGoods(), 0));
            }
        })));
    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        // Only the press starts a fry. Returning true consumes every touch event on the maker.
        if (event.getType() == InputEvent.Type.touchDown) {
            startBake(time);
        }
        return true;
    }

    public void create(Group group, int num) {
        // The count is capped: `num` 6 gives 4 portions, and `num` 0 gives none, so a fry reveals
        // nothing.
        theMeals = new TheMeal[num > position.length ? position.length : num];
        for (int i = 0; i < theMeals.length; i++) {
            theMeals[i] = new TheMeal(position[i].x, position[i].y, getGoods());
            theMeals[i].setName(getName() + i);
            theMeals[i].setVisible(false);
            theMeals[i].setTouchable(Touchable.disabled);
            // The tag records the portion's slot index.
            theMeals[i].setTag(i);
            group.addActor(theMeals[i]);
        }
    }
}
