/*
 * Test stage with the same fit viewport and shared batch as the HUD, holding one empty group that
 * contains one empty child group.
 */
package ir.valdarix.asghari.test;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseStage;

public class TestStage extends BaseStage {
    public TestStage() {
        super(new FitViewport(MyGdxGame.V_WIDTH, MyGdxGame.V_HEIGHT, new OrthographicCamera()), MyGdxGame.game.batch);
        Group group = new Group();
        addActor(group);

        group.addActor(new Group());
    }
}
