/*
 * Game-play stage holding named layer groups, customer and money state, level music and a map of
 * sounds. beginGame replaces any previous track with the looping music for the current shop,
 * played at the user's saved music volume. dispose releases the music and every sound in the map,
 * then lets the parent dispose particle effects. act forces a fixed step for the first frames.
 * keyDown lets digit keys type a level number that Enter saves as the level of the "super" shop.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.viewport.Viewport;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Super.customer.Money;
import ir.valdarix.asghari.tools.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseStage extends BaseSimpleStage {
    public Group bg1Layer;
    public Group bg2Layer;
    public Group toolsLayer;
    public Group storeLayer;
    public Group playLayer;
    public Group customerLayer;
    public Money[] monies;
    public String shopName;
    public Music music;
    public Map<String, Sound> sounds = new HashMap<>();
    public int level;
    public int levelCount;
    public boolean allowNewCustomer;
    public boolean finish;
    public boolean pause;
    public int dissatisfied;
    public int satisfied;
    public int burn = 0;

    private int frameCount = 0;

    public BaseStage(Viewport viewport, Batch batch) {
        super(viewport, batch);

        Sprite2.setTutorialListener(null);
        // These are static fields shared by all Sprite2 instances, so building a stage resets them
        // for every sprite, including ones from a previous stage.
        Sprite2.touchDisabled = true;
    }

    public void beginGame() {
        if (music != null) {
            music.stop();
            music.dispose();
        }
        // shopName must be set before beginGame is called. For example, shop "super" loads
        // audio/super/music/music.mp3.
        music = Gdx.audio.newMusic(Gdx.files.internal("audio/" + shopName + "/music/music.mp3"));
        music.setLooping(true);
        music.play();
        // The stored "music" value is passed straight to setVolume, which libGDX expects in the
        // range 0 to 1.
        float sound = MyGdxGame.game.gameData.getUserFloat("music");
        music.setVolume(sound);
    }

    public void setStopWaitBar(int level, boolean stop) {

    }

    @Override
    public void act(float delta) {
        // The counter is incremented before the check, so frames 1 through 19 use 1/60 s and frame
        // 20 onward uses the real delta. A long first frame after loading therefore cannot advance
        // actions in one big jump.
        frameCount++;
        // Use a fixed step for the first frames
        if (frameCount < 20)
            delta = 1 / 60f;
        super.act(delta);
    }

    public void addOneCustomer(JSONObject object, int level, int levelCount) {

    }

    public void doFinish() {
    }

    public void upgrade() {
    }

    public void startNewGame(int level) {

    }

    @Override
    public void dispose() {
        if (music != null)
            music.dispose();

        // Every Sound put into this map is disposed here, so the stage owns those sounds.
        for (Map.Entry<String, Sound> entry : sounds.entrySet()) {
            entry.getValue().dispose();
        }
        super.dispose();
    }

    /**
     * Holds the digits typed so far. It persists across keyDown calls until C or Enter clears it.
     */
    String num = "";

    // Digits build a level number, C clears it, Enter stores it as the shop level
    @Override
    public boolean keyDown(int keyCode) {

        switch (keyCode) {
            case Input.Keys.NUM_0:
            case Input.Keys.NUM_1:
            case Input.Keys.NUM_2:
            case Input.Keys.NUM_3:
            case Input.Keys.NUM_4:
            case Input.Keys.NUM_5:
            case Input.Keys.NUM_6:
            case Input.Keys.NUM_7:
            case Input.Keys.NUM_8:
            case Input.Keys.NUM_9:
                // NUM_0 to NUM_9 are consecutive key codes, so subtracting NUM_0 gives the digit.
                // Pressing 4 and then 2 makes num "42".
                num += (keyCode - Input.Keys.NUM_0) + "";
                break;
            case Input.Keys.C:
                num = "";
                break;
        }
        if (Input.Keys.ENTER == keyCode) {
            // The value is stored only if Tools.isInteger accepts the buffer, but the buffer is
            // cleared either way.
            if (Tools.isInteger(num))
                MyGdxGame.game.gameData.putShop("super", "level", Integer.valueOf(num));
            num = "";
        }
        // The key is also passed to the base Stage, which routes it to the focused actor.
        return super.keyDown(keyCode);
    }
}
