/*
 * HUD stage that fits a MyGdxGame.V_WIDTH by V_HEIGHT virtual area into the window, drawing with
 * the game's shared batch.
 */
package ir.valdarix.asghari.test;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseStage;

public class TestHud extends BaseStage {
    public TestHud() {
        super(new FitViewport(MyGdxGame.V_WIDTH, MyGdxGame.V_HEIGHT, new OrthographicCamera()), MyGdxGame.game.batch);
    }
}
