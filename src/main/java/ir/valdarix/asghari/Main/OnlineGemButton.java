/*
 * Shows a gem icon that opens the online gem dialog on release, and wiggles the gem whenever the
 * stored "nextTime" has passed. The button is interactive only when the super shop's level exceeds
 * 1. At level 1 or below, no touch area or timer is set up and the gem is drawn half transparent.
 */
package ir.valdarix.asghari.Main;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static ir.valdarix.asghari.MyGdxGame.V_HEIGHT;
import static ir.valdarix.asghari.MyGdxGame.V_WIDTH;
import static ir.valdarix.asghari.MyGdxGame.game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.ButtonSprite;

public class OnlineGemButton extends ButtonSprite {
    private Image imgGem;

    public OnlineGemButton(float x, float y) {
        super(x, y, game.asset.textureAtlas.findRegion("gem_online"));
        imgGem = new Image(game.asset.textureAtlas.findRegion("gem"));
        imgGem.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        // Rotation pivots on the gem's bottom edge, so the wiggle swings its top.
        imgGem.setOrigin(Align.bottom);
        addActor(imgGem);
        if (game.gameData.getShopInt("super", "level") > 1) {
            registerTouchArea();
            checkGem();
        } else
            imgGem.setColor(1, 1, 1, 0.5f);
    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        if (InputEvent.Type.touchUp == event.getType()) {
            // Opens on release, not on press; the dialog is centred 20 units below the screen
            // centre.
            new OnlineGemDialog(V_WIDTH / 2f, V_HEIGHT / 2f - 20).showDialog(getStage());
        }
        return super.onTouch(event, x, y, pointer);
    }

    // every second, wiggle the gem once the next online gem is available
    private void checkGem() {
        addAction(forever(delay(1, run(new Runnable() {
            @Override
            public void run() {
                // Milliseconds until the next gem; zero or less means it is available.
                long dif = MyGdxGame.game.gameData.getUserLong("nextTime") - System.currentTimeMillis();

                if (dif <= 0) {
                    // Clearing first restarts the wiggle on each one-second tick while the gem is
                    // due, instead of stacking actions from earlier ticks.
                    imgGem.clearActions();
                    imgGem.addAction(rotateTo(40, 0.1f));
                    imgGem.addAction(rotateTo(0, 0.7f, new Interpolation.ElasticOut(2, 5, 10, 1.5f)));
                }
            }
        }))));
    }
}
