/*
 * Heads-up stage drawn over the game stage, with a pause image near the top-right corner. Pressing
 * the image enlarges it. Releasing it restores its size, sets the pause flag on the game stage of
 * the screen held in BaseScreen.inc, and opens a pause dialog on this stage. That screen and its
 * stage must exist before the button is released.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Super.DashboardHud;
import ir.valdarix.asghari.Super.PauseDialog;
import ir.valdarix.asghari.Super.ResultDialog;

public class BaseHud extends BaseSimpleStage {
    public DashboardHud dashboardHud;
    public Image btnPause;

    public ResultDialog resultDialog;

    public BaseHud(Viewport viewport, Batch batch) {
        super(viewport, batch);
        btnPause = new Image(MyGdxGame.game.asset.skin.getAtlas().findRegion("pause"));
        // The image's centre sits 40 units left of and 40 units below the top-right corner of the
        // virtual screen size.
        btnPause.setPosition(MyGdxGame.V_WIDTH - 40, MyGdxGame.V_HEIGHT - 40, Align.center);
        // With the origin at the centre, the 1.1 press scale grows the image evenly around its
        // middle.
        btnPause.setOrigin(Align.center);
        btnPause.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                btnPause.setScale(1.1f);
                // Returning true claims the touch, so this listener also receives the matching
                // touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                btnPause.setScale(1.0f);
                BaseScreen.inc.stage.pause = true;
                new PauseDialog().showDialog(BaseHud.this);
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    public void showResult() {

    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        return super.touchDown(screenX, screenY, pointer, button);
    }
}
