/*
 * Shows the main scene: a MainStage with the MainHud over it on a black background, acting,
 * drawing, resizing and disposing both together.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import ir.valdarix.asghari.base.BaseScreen;

public class MainScreen extends BaseScreen{
    float x;
    public MainScreen() {
        super((TextureAtlas) null, 0);
        hud = new MainHud();
        stage = new MainStage();

        // hud is added first, so it handles input before stage.
        inputMultiplexer.addProcessor(hud);
        inputMultiplexer.addProcessor(stage);
        setBackgroundColor(0,0,0,1);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        stage.act(delta);
        hud.act(delta);
        // stage is drawn before hud, so the HUD appears on top.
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
