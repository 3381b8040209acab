/*
 * A coin pile that claims slot index of the stage's monies array. Tapping it, or collectAll,
 * credits price plus tip to the dashboard at once, then plays an 8-step animation that throws coin
 * images toward a fixed point. takeByCustomer instead shrinks it away without credit. Every path
 * empties its slot first, so no pile is credited twice.
 */
package ir.valdarix.asghari.Super.customer;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.PopUpEarning;
import ir.valdarix.asghari.base.Sprite2;

public class Money extends Sprite2 {
    /**
     * Counts animation steps and picks the "coins" atlas region; it starts at 0.
     */
    private int frame=0;
    private int index;
    private int price;
    private int tip;

    public Money(float x, float y, int index, int price, int tip) {
        super(x, y, MyGdxGame.game.asset.skin.getAtlas().findRegion("coins"));
        this.index = index;
        this.price = price;
        this.tip = tip;
        setPosition(x,y, Align.bottom);
        setName("money");
        // Overwrites whatever the slot held; index must be within the array's length.
        BaseScreen.inc.stage.monies[index] = this;
        registerTouchArea();

        // Only the inner image pops in; the sprite itself keeps scale 1.
        image.setScale(0);
        image.addAction(Actions.scaleTo(1,1,1, Interpolation.elasticOut));

        float volume= MyGdxGame.game.gameData.getUserFloat("sound");
        MyGdxGame.game.asset.sounds.get("s11.mp3").play(volume);
    }
    public void takeByCustomer(){
        float volume= MyGdxGame.game.gameData.getUserFloat("sound");
        MyGdxGame.game.asset.sounds.get("s13.mp3").play(volume);
        unregisterTouchArea();
        // A Group needs transform on for its scale to show; a bottom origin shrinks it toward its
        // base.
        setTransform(true);
        setOrigin(Align.bottom);
        BaseScreen.inc.stage.monies[index] = null;
        addAction(Actions.sequence(Actions.scaleTo(0, 0, .5f, Interpolation.swingIn), Actions.run(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        })));
    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        if (event.getType() == InputEvent.Type.touchDown) {
            collect();
        }
        // Always claims the event and never calls Sprite2's handler.
        return true;
    }

    public void collect() {

        BaseScreen.inc.stage.bg2Layer.addActor(new PopUpEarning(getX(),getY(),price,tip));

        // Touch area and slot are released first, so another tap or collectAll cannot credit this
        // pile again.
        unregisterTouchArea();
        BaseScreen.inc.stage.monies[index] = null;


        BaseScreen.inc.hud.dashboardHud.addCoin(price+tip);

        // Eight runs 0.1 s apart. Runs 1 to 7 switch the region and launch a coin image that moves
        // to (490, 700) in 0.2 s and removes itself. The eighth run, with frame at 8, removes the
        // pile, about 0.8 s after the tap.
        addAction(Actions.repeat(8, Actions.delay(.1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                frame++;
                if (frame < 8) {
                    setTextureRegion(MyGdxGame.game.asset.skin.getAtlas().findRegion("coins", frame));
                    final Image image = new Image(MyGdxGame.game.asset.skin.getAtlas().findRegion("coin1"));
                    image.setPosition(getX(Align.center), getY(Align.center), Align.center);
                    BaseScreen.inc.stage.bg2Layer.addActor(image);

                    image.addAction(Actions.sequence(
                            Actions.moveToAligned(490,700,Align.center,.2f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    image.remove();
                                }
                            })
                    ));
                } else {
                    remove();
                }
            }
        }))));
    }

    /**
     * Walks every slot and collects each pile still present.
     */
    public static void collectAll() {
        for (int i = 0; i < BaseScreen.inc.stage.monies.length; i++) {
            if (BaseScreen.inc.stage.monies[i] != null) {
                BaseScreen.inc.stage.monies[i].collect();
                BaseScreen.inc.stage.monies[i] = null;
            }
        }
    }
}
