/*
 * Runs the corona mode as a libGDX Screen and publishes itself in the static ins field, which the
 * mode's dialogs and menus read. The constructor loads sounds, fonts, the atlas and particle
 * effects, builds the hud and the game stage, and sets up a swipe trail. Input goes through one
 * multiplexer in the order hud, stage, swipe, so hud actors get each event first. Each frame draws
 * the stage, then the swipe trail, then the hud on top. newGame replaces the hud and stage while
 * keeping the swipe handler and the multiplexer.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.corona.swipe.SwipeHandler;
import ir.valdarix.asghari.corona.swipe.mesh.SwipeTriStrip;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CoronaScreen implements Screen {
    public boolean finish;
    /**
     * Set in the constructor, so it always points at the latest screen that was built.
     */
    public static CoronaScreen ins;

    private ShapeRenderer shapes;

    public BitmapFont font;
    public TextureAtlas atlas;
    public ParticleEffect[] virusEffects = new ParticleEffect[7];
    public ParticleEffect bloodEffects;
    public ParticleEffect coronaBloodEffect;
    public ParticleEffect coronaExplosionEffect;
    public CoronaHud hud;
    public CoronaStage stage;
    public MatchWindow matchWindow;

    public float limitTimer;
    public boolean swiping;
    /**
     * Two touch points whose separation distance() returns.
     */
    public Vector2[] vectorTouch = new Vector2[2];
    public Music music;
    public float musicVolume;
    public int killedInLimitTime;

    public int soundKillCounter = 0;
    public int soundSpawnCounter = 0;
    public int soundMoveCounter = 0;
    public float soundVolume;
    /**
     * Keyed by file name, for example "kill0.mp3", from every file directly in audio/virus/sound.
     */
    public Map<String, Sound> sounds = new HashMap<>();
    private InputMultiplexer inputMultiplexer;
    public Label.LabelStyle style24Thin, style24White, styleBig;

    private SwipeTriStrip tris;
    private SwipeHandler swipe;
    private Texture tex;
    private OrthographicCamera cam;

    public CoronaScreen() {
        // Assigned first so anything built below that reads CoronaScreen.ins sees this screen. The
        // atlas is also loaded before the hud, because menu buttons take regions from ins.atlas.
        ins = this;
        for (int i = 0; i < vectorTouch.length; i++) {
            vectorTouch[i] = new Vector2();
        }

        MyGdxGame.game.operator.cacheAd(BaseScreen.coronaZone);

        MyGdxGame.game.asset.font24Thin.getData().setLineHeight(35);
        style24Thin = new Label.LabelStyle(MyGdxGame.game.asset.font24Thin, Color.WHITE);
        style24White = new Label.LabelStyle(MyGdxGame.game.asset.font24, Color.WHITE);
        styleBig = new Label.LabelStyle(MyGdxGame.game.asset.font40, Color.WHITE);

        soundVolume = MyGdxGame.game.gameData.getUserFloat("sound");
        for(FileHandle fh : Gdx.files.internal("audio/virus/sound").list()) {
            if(!fh.isDirectory())
                sounds.put(fh.name(), Gdx.audio.newSound(fh));
        }

        font = new BitmapFont(Gdx.files.internal("font/bloody.fnt"), false);
        atlas = new TextureAtlas(Gdx.files.internal("gfx/corona.atlas"));
        // Loads virus0.p through virus6.p, one per array slot.
        for (int i = 0; i < virusEffects.length; i++) {
            virusEffects[i] = new ParticleEffect();
            virusEffects[i].load(Gdx.files.internal("particles/virus" + i + ".p"), atlas);
        }
        bloodEffects = new ParticleEffect();
        bloodEffects.load(Gdx.files.internal("particles/blood.p"), atlas);
        coronaBloodEffect = new ParticleEffect();
        coronaBloodEffect.load(Gdx.files.internal("particles/corona_blood.p"), atlas);
        coronaExplosionEffect = new ParticleEffect();
        coronaExplosionEffect.load(Gdx.files.internal("particles/corona_explosion.pe"), atlas);

        hud = new CoronaHud();
        hud.showMainMenu(true);
        // The help dialog opens automatically only while the stored "help" flag is false, and the
        // flag is then set so later sessions skip it.
        if(!MyGdxGame.game.gameData.getUserBoolean("help")) {
            new HelpDialog().showDialog(hud, true);
            MyGdxGame.game.gameData.putUser("help", true);
        }

        stage = new CoronaStage(0);

        tris = new SwipeTriStrip();
        swipe = new SwipeHandler(20);
        swipe.minDistance = 15;
        swipe.initialDistance = 10;
        tex = new Texture("gfx/gradient.png");
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        shapes = new ShapeRenderer();
        cam = new OrthographicCamera();
        // The trail camera uses window pixels, the space the swipe points are drawn in.
        cam.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(hud);
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(swipe);
        // The multiplexer stays the active input processor, so newGame only has to refill it.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    /**
     * The old hud and stage are disposed before being replaced. Processors are re-added in the
     * same order as the constructor so input priority is unchanged, and spawning starts only after
     * input is wired.
     */
    public void newGame(int limitTime) {
        hud.dispose();
        stage.dispose();
        hud = new CoronaHud();
        stage = new CoronaStage(limitTime);
        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(hud);
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(swipe);
        stage.startSpawn();
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        // The order sets the layering: the clear, then the world, the trail over it, and the hud
        // last so it covers both.
        stage.getCamera().update();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();

        cam.update();
        // Blending is enabled so the trail's gradient texture alpha shows through over the world.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        tex.bind();
        tris.endcap = 5;
        tris.thickness = 30;
        // The strip is rebuilt from the current swipe path every frame before the swipe handler is
        // advanced by delta.
        tris.update(swipe.path());
        swipe.reduce(delta);

        tris.color = Color.WHITE;
        tris.draw(cam);

        hud.act(delta);
        hud.draw();

        key();
    }

    private String targetKey = "i";
    private String num = "";

    // Keyboard shortcuts for writing a typed number into a user data key
    private void key() {
        // ENTER is checked before the digits, so a digit pressed in the same frame goes into the
        // next value. For example Z, 1, 2, ENTER stores "12" under "match2" and clears the buffer.
        if(Gdx.input.isKeyJustPressed(Input.Keys.ENTER)) {
            MyGdxGame.game.gameData.putUser(targetKey, num);
            System.out.println(targetKey + "=" + num);
            num = "";
        }
        // SPACE discards the typed digits without storing them.
        if(Gdx.input.isKeyJustPressed(Input.Keys.SPACE)) {
            num = "";
        }
        // I, Z, X and C only choose the key. The default key "i" is used until one of them is
        // pressed.
        if(Gdx.input.isKeyJustPressed(Input.Keys.I)) {
            targetKey = "id";
            System.out.println(targetKey);
        }
        if(Gdx.input.isKeyJustPressed(Input.Keys.Z)) {
            targetKey = "match2";
            System.out.println(targetKey);
        }
        if(Gdx.input.isKeyJustPressed(Input.Keys.X)) {
            targetKey = "match5";
            System.out.println(targetKey);
        }
        if(Gdx.input.isKeyJustPressed(Input.Keys.C)) {
            targetKey = "match10";
            System.out.println(targetKey);
        }

        if(Gdx.input.isKeyJustPressed(Input.Keys.NUM_0)) {
            num += "0";
            System.out.println(num);
        }
        if(Gdx.input.isKeyJustPressed(Input.Keys.NUM_1)) {
            num += "1";
            System.out.println(num);
        }
        if(Gdx.input.isKeyJustPressed(Input.Keys.NUM_2)) {
            num += "2";
            System.out.println(num);
        }
        if(Gdx.input.isKeyJustPressed(Input.Keys.NUM_3)) {
            num += "3";
            System.out.println(num);
        }
        if(Gdx.input.isKeyJustPressed(Input.Keys.NUM_4)) {
            num += "4";
            System.out.println(num);
        }
        if(Gdx.input.isKeyJustPressed(Input.Keys.NUM_5)) {
            num += "5";
            System.out.println(num);
        }
        if(Gdx.input.isKeyJustPressed(Input.Keys.NUM_6)) {
            num += "6";
            System.out.println(num);
        }
        if(Gdx.input.isKeyJustPressed(Input.Keys.NUM_7)) {
            num += "7";
            System.out.println(num);
        }
        if(Gdx.input.isKeyJustPressed(Input.Keys.NUM_8)) {
            num += "8";
            System.out.println(num);
        }
        if(Gdx.input.isKeyJustPressed(Input.Keys.NUM_9)) {
            num += "9";
            System.out.println(num);
        }
    }

    @Override
    public void resize(int width, int height) {
        // The camera takes the logical size, the units of the swipe points and the viewports.
        cam.setToOrtho(false, width, height);
        // Both stage and hud viewports follow the new window size.
        stage.getViewport().update(width, height);
        hud.getViewport().update(width, height);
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
        shapes.dispose();
        font.dispose();
        if(atlas != null)
            atlas.dispose();
        for (int i = 0; i < virusEffects.length; i++) {
            virusEffects[i].dispose();
        }
        tris.dispose();
        bloodEffects.dispose();
        coronaBloodEffect.dispose();
        coronaExplosionEffect.dispose();
        stage.dispose();
        hud.dispose();
        tex.dispose();
        // Every loaded sound is released, since each was created with newSound in the constructor.
        for (Map.Entry<String, Sound> entry: sounds.entrySet()) {
            entry.getValue().dispose();
        }
    }

    public void playKillSound() {
        // The counter is reset before use, so plays cycle kill0 to kill3: 0, 1, 2, 3, 0. A name
        // missing from the map gives null and play then throws NullPointerException.
        if(soundKillCounter > 3)
            soundKillCounter = 0;
        sounds.get("kill"+soundKillCounter+".mp3").play(soundVolume);
        soundKillCounter++;
    }

    public void playSpawnSound() {
        // Alternates spawn0 and spawn1.
        if(soundSpawnCounter > 1)
            soundSpawnCounter = 0;
        sounds.get("spawn"+soundSpawnCounter+".mp3").play(soundVolume);
        soundSpawnCounter++;
    }

    public void playMoveSound() {
        // Picks move0 to move4 at random, with a new Random on each call.
        sounds.get("move"+ new Random().nextInt(5)+".mp3").play(soundVolume);
    }

    public float distance() {
        return vectorTouch[0].dst(vectorTouch[1]);
    }

    void drawDebug() {
        // Draws three overlays in separate batches: the raw input polyline in gray, the path in
        // red, and tick marks at the input points.
        Array<Vector2> points = swipe.input();
        shapes.begin(ShapeRenderer.ShapeType.Line);
        shapes.setColor(Color.GRAY);
        for (int i = 0, n = points.size - 1; i < n; i++) {
            Vector2 p1 = points.get(i);
            Vector2 p2 = points.get(i + 1);
            shapes.line(p1.x, p1.y, p2.x, p2.y);
        }
        shapes.end();
        shapes.begin(ShapeRenderer.ShapeType.Line);
        shapes.setColor(Color.RED);
        Array<Vector2> input = swipe.path();
        for (int i = 0, n = input.size - 1; i < n; i++) {
            Vector2 p1 = input.get(i);
            Vector2 p2 = input.get(i + 1);
            shapes.line(p1.x, p1.y, p2.x, p2.y);
        }
        shapes.end();
        shapes.begin(ShapeRenderer.ShapeType.Line);
        final Vector2 temp = new Vector2();
        // Starts at the second point. For each point p1 with successor p2, the direction p1 minus
        // p2 is normalised and turned a quarter turn to (y, -x), then scaled by 10 and by -10.
        // This draws a 10-unit tick on each side of the line. The x argument is evaluated first
        // and leaves temp scaled, which is why p1.y plus temp.y gives the matching y.
        for (int i = 1, n = points.size - 1; i < n; i++) {
            Vector2 p1 = points.get(i);
            Vector2 p2 = points.get(i + 1);
            shapes.setColor(Color.LIGHT_GRAY);
            shapes.line(p1.x, p1.y, p1.x + temp.set(p1).sub(p2).nor().set(temp.y, -temp.x).scl(10).x, p1.y + temp.y);
            shapes.setColor(Color.BLUE);
            shapes.line(p1.x, p1.y, p1.x + temp.set(p1).sub(p2).nor().set(temp.y, -temp.x).scl(-10).x, p1.y + temp.y);
        }
        shapes.end();
    }
}
