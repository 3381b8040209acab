/*
 * Base game screen that registers itself as the static BaseScreen.inc and holds the texture atlas,
 * the game stage and the HUD stage. Each frame it clears to a chosen background colour. Both
 * constructors install a fresh InputMultiplexer as the global input processor, so stages must be
 * added to it to receive input. findSpriteByName searches the game stage first and then the HUD.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class BaseScreen implements Screen {

    public BaseStage stage;
    public BaseHud hud;
    public String shopName;
    public InputMultiplexer inputMultiplexer;
    private float alpha = 1;
    private float red;
    private float blue;
    private float green;
    /**
     * Holds the most recently constructed screen. The HUD's pause button and GoalDialog reach the
     * current screen through it.
     */
    public static BaseScreen inc;

    public static String billboardZone = "YOUR_BILLBOARD_ZONE_ID";
    public static String coronaZone = "YOUR_CORONA_ZONE_ID";
    public static String levelZone = "YOUR_LEVEL_ZONE_ID";
    public TextureAtlas atlas;
    public int level;

    public BaseScreen(TextureAtlas atlas, int level) {
        // inc is assigned before loadStages runs, so an overriding loadStages can already reach
        // this screen through inc.
        inc = this;
        this.level = level;
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        this.atlas = atlas;
        loadStages(level);
        setBackgroundColor(0, 0, 0, 1);
    }

    public BaseScreen(String shopName, int level) {
        inc = this;
        this.level = level;
        this.shopName = shopName;
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        // The atlas path comes from the shop name, so shop "super" loads gfx/super.atlas.
        atlas = new TextureAtlas(Gdx.files.internal("gfx/" + shopName + ".atlas"));
        loadStages(level);

        setBackgroundColor(0, 0, 0, 1);
    }

    /**
     * Releases any previous HUD and game stage before the level number is recorded, so reloading a
     * level does not keep their resources.
     */
    public void loadStages(int i) {
        if (hud != null)
            hud.dispose();
        if (stage != null)
            stage.dispose();
        level = i;

    }

    public Sprite2 findSpriteByName(String name) {
        // A null result means the game stage has no match, so the HUD tree is searched next. Null
        // is returned if neither stage has the name.
        Sprite2 s = stage.findSpriteByName(name, stage.getRoot());
        if (s == null)
            s = hud.findSpriteByName(name, hud.getRoot());
        return s;
    }

    public int getGoalByStar(int level, int star) {
        return 0;
    }

    public void setBackgroundColor(float r, float g, float b, float a) {
        red = r;
        green = g;
        blue = b;
        alpha = a;
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        // Clears with the colour from setBackgroundColor, which both constructors set to opaque
        // black.
        Gdx.gl.glClearColor(red, green, blue, alpha);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // The atlas is disposed here whether it was passed to the constructor or loaded from the
        // shop name.
        if (atlas != null)
            atlas.dispose();
    }


}
