/*
 * Screen that runs a stage and a HUD over a white background. It registers both for input,
 * advances and draws them every frame, and forwards resize and dispose to them.
 */
package ir.valdarix.asghari.test;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import ir.valdarix.asghari.base.BaseScreen;

public class TestScreen extends BaseScreen {
    private TestHud hud;
    private TestStage stage;
    public TestScreen() {
        super((TextureAtlas)null, 0);
        hud = new TestHud();
        stage = new TestStage();

        inputMultiplexer.addProcessor(hud);
        inputMultiplexer.addProcessor(stage);

        setBackgroundColor(1, 1, 1, 1);
    }
    @Override
    public void render(float delta) {
        super.render(delta);
        stage.act(delta);
        hud.act(delta);
        // The HUD is drawn after the stage, so its actors appear on top.
        stage.draw();
        hud.draw();
    }
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        stage.getViewport().update(width, height);
        hud.getViewport().update(width, height);
    }
    @Override
    public void dispose() {
        super.dispose();
        stage.dispose();
        hud.dispose();
    }
}
