/*
 * Plays a scripted scene or tutorial from a JSON array of steps, where each step is an array of
 * command objects. nextStep runs every command of the current step and then moves the step counter
 * on. Most commands do not act at once: they queue a Runnable or action on the play stage, the
 * HUD, a layer or a Human actor behind their own delay, so commands in one step overlap in time.
 * The instance registers as the Sprite2 tutorial listener, and onTouch calls nextStep when the
 * allowed sprite is tapped or dropped; the StoryWindow it creates is also given this instance. The
 * script and the scene are linked through static state in Sprite2 (allowedSprite, targetDrop,
 * droped, touchDisabled) and the static Human.humans map.
 */
package ir.valdarix.asghari.Sandwich.human;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.GameData;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.AdditionalSprite;
import ir.valdarix.asghari.Sandwich.MainFood;
import ir.valdarix.asghari.Super.SuperMarketStage;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.BaseStage;
import ir.valdarix.asghari.base.CameraMoveAndZoomAction;
import ir.valdarix.asghari.base.CameraMoveToAction;
import ir.valdarix.asghari.base.OkDialog;
import ir.valdarix.asghari.base.ParticleEffectActor;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.base.YesNoDialog;
import ir.valdarix.asghari.pizza.PizzaOven;
import ir.valdarix.asghari.pizza.PotatoMaker;
import ir.valdarix.asghari.tools.Farsi;

import org.json.JSONArray;
import org.json.JSONObject;

public class Conversation implements Sprite2.TutorialListener {
    private BaseStage baseStage;
    /**
     * Outer array of steps. Each element is itself a JSONArray of command objects that nextStep
     * runs together.
     */
    private JSONArray mainArray;
    /**
     * Index of the next step to run. It starts at 0 and only grows, so once it equals
     * mainArray.length() a call to nextStep only clears messages and hides the hand.
     */
    private int counter;
    /**
     * Pointer image, created on first use by forceTouchDown and then reused. Every step hides it,
     * and end removes it.
     */
    private Image hand;
    /**
     * Created on first use by activeButton or storyMsg and kept for the rest of the conversation.
     */
    private StoryWindow storyWindow;
    /**
     * Popup made by the "popUp"/"show" command, updated in place on later shows, and removed by
     * "destroy" or end.
     */
    private FatherMsg fatherMsg;
    /**
     * Drop target of the latest touchDown command. Empty means a tap on the allowed sprite
     * advances the script; a name means only a completed drop on touchUp does. It starts as "" so
     * onTouch can compare it before any touchDown has run.
     */
    private String drop = "";

    public Conversation(JSONArray arr, BaseStage stage) {
        baseStage = stage;
        mainArray = arr;
        // The listener is registered before the first step runs, because that step may already
        // call forceTouchDown and its touch must reach this object.
        Sprite2.setTutorialListener(this);
        nextStep();
    }

    // Runs every command of the current script step, then advances to the next step.
    public void nextStep() {
        // Removes the previous step's bubbles and story text before this step's commands can queue
        // new ones.
        clearMsg();
        if (hand != null)
            hand.setVisible(false);
        // Past the last step nothing more runs. Returning before the increment keeps counter equal
        // to the length.
        if (mainArray.length() <= counter)
            return;
        JSONArray arr = mainArray.getJSONArray(counter);
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            // action and name are required, and getString throws JSONException when they are
            // missing.
            String action = obj.getString("action");
            String name = obj.getString("name");
            // Optional fields use isNull, which in org.json is true both for an absent key and for
            // JSON null. Missing delay, index and msg therefore become 0, 0 and "".
            float delay = obj.isNull("delay")?0:(float) obj.getDouble("delay");
            int index = obj.isNull("index")?0:obj.getInt("index");
            String msg = obj.isNull("msg")?"":obj.getString("msg");
            // Action strings that match no case are skipped. Commands are read in array order, but
            // what they show happens after their own delays.
            switch (action) {
                case "end":
                    end(delay);
                    break;
                case "removeAfterExit":
                    // Runs at once with no delay, and name must already be a key in Human.humans.
                    Human.humans.get(name).removeAfterExit = obj.getBoolean("remove");
                    break;
                case "comeBack":
                    boolean comeBack = obj.getBoolean("comeBack");
                    ((SuperMarketStage) BaseScreen.inc.stage).workman.setComeBack(comeBack);
                    break;
                case "turnOffTheLights":
                    turnOffTheLights(delay);
                    break;
                case "turnOnTheLights":
                    turnOnTheLights(delay);
                    break;
                case "workman":
                    createWorkman(delay);
                    break;
                case "music":
                    String value = obj.getString("status");
                    music(name, value, delay);
                    break;
                case "mask":
                    boolean mask = obj.getBoolean("mask");
                    // Like removeAfterExit, this ignores delay and applies at once.
                    Human.humans.get(name).setMask(mask);
                    break;
                case "whatsApp":
                    // Opens its dialog at once; delay is not used.
                    whatsApp();
                    break;
                case "boolean":
                    boolean value1 = obj.getBoolean("value");
                    setBoolean(name, value1);
                    break;
                case "cloth":
                    String cloth = obj.getString("cloth");
                    setCloth(name, cloth, delay);
                    break;
                case "volume":
                    float volume = (float)obj.getDouble("volume");
                    setVolume(volume, delay);
                    break;
                case "coin":
                    int coin = obj.getInt("coin");
                    coin(coin, delay);
                    break;
                case "hud":
                    setVisibleHud(name, delay);
                    break;
                case "heart":
                    heart(name, delay);
                    break;
                case "love":
                    love(name, delay);
                    break;
                case "zoom":
                    float zoom = (float) obj.getDouble("zoom");
                    // duration, x and y default to 0. A coordinate below 1 makes zoom() use the
                    // named human's center instead.
                    float duration = obj.isNull("duration")?0:(float) obj.getDouble("duration");
                    float x_ = obj.isNull("x")?0:(float) obj.getDouble("x");
                    float y_ = obj.isNull("y")?0:(float) obj.getDouble("y");
                    zoom(name, x_, y_, zoom, duration, delay);
                    break;
                case "zoom-love":
                    zoomLove(name, delay);
                    break;
                case "black":
                    // The delay field is passed as the fade duration of the black screen, not as a
                    // start delay.
                    black(delay, msg);
                    break;
                case "oroginal_bg":
                    setOriginalBg(delay);
                    break;
                case "new_bg":
                    String bg1 = obj.getString("bg1");
                    String bg2 = obj.getString("bg2");
                    setNewBg(bg1, bg2, delay);
                    break;
                case "create":
                    create(name, index);
                    break;
                case "move":
                    move(name, index, delay);
                    break;
                case "position":
                    position(name, index, delay);
                    break;
                case "msg":
                    // Color defaults to white. Otherwise Color.valueOf parses the given hex
                    // string.
                    Color c = obj.isNull("color")?Color.WHITE:Color.valueOf(obj.getString("color"));
                    String msg1 = obj.getString("msg");
                    // The name "story" sends the text to the story window. Any other name must be
                    // a key in Human.humans.
                    if (name.equals("story")) {
                        storyMsg(msg1, delay);
                    } else {
                        addMsg(msg1, name, delay, c, index);
                    }
                    break;
                case "button":
                    activeButton(delay);
                    break;
                case "add":
                    // Only "customer" is handled here; any other name makes "add" do nothing.
                    if (name.equals("customer")) {
                        JSONObject order = obj.getJSONObject("order");
                        int customerId = obj.getInt("customerId");
                        BaseScreen.inc.stage.addOneCustomer(order, customerId, index);
                    }
                    break;
                case "visible":
                    if (name.equals("story")) {
                        boolean visible = obj.getBoolean("value");
                        setVisibleStory(visible);
                    }
                    break;
                case "touchDown":
                    // The target is stored both here and in Sprite2.targetDrop, so onTouch and
                    // Sprite2 see the same one. It is reset on every touchDown command, and a
                    // missing "drop" means a plain tap.
                    drop = obj.isNull("drop")?"":obj.getString("drop");
                    Sprite2.targetDrop = drop;
                    forceTouchDown(name, delay);
                    break;
                case "waitBar":
                    boolean stop = obj.getBoolean("stop");
                    setWaitBar(index, stop, delay);
                    break;
                case "popUp":
                    if (name.equals("show")) {
                        // For show, x and y are required (getDouble throws when they are missing),
                        // unlike the optional ones of zoom. They are HUD coordinates.
                        x_ = (float) obj.getDouble("x");
                        y_ = (float) obj.getDouble("y");
                        setPopUpMsg(x_, y_, msg, delay);
                    } else if(name.equals("destroy")) {
                        // destroy takes effect at once and ignores delay.
                        if (fatherMsg != null) {
                            fatherMsg.remove();
                            fatherMsg = null;
                        }
                    }
                    break;
                case "lip":
                    String lip = obj.getString("lip");
                    setLip(name, lip, delay);
                    break;
                case "time":
                    float t = (float)obj.getDouble("time");
                    // Applied at once; this command has no delay.
                    setTimeSprite(name, t);
                    break;
            }
        }
        // Raised once per call, after every command of the step has been read or queued, so the
        // next call reads the following step.
        counter++;
    }

    /**
     * After the delay, plays the gem sound at the user's sound volume and adds coin to the stored
     * total, for example 120 + 30 = 150. It also shows a coin particle burst at the screen center,
     * removed after 3 seconds.
     */
    private void coin(final int coin, float delay) {
        BaseScreen.inc.stage.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                float voiceFX = MyGdxGame.game.gameData.getUserFloat("sound");
                MyGdxGame.game.asset.sounds.get("gems.mp3").play(voiceFX);
                int d = MyGdxGame.game.gameData.getUserInt("coin") + coin;
                MyGdxGame.game.gameData.putUser("coin", d, true);

                // The ParticleEffect copy constructor gives each burst its own state, cloned from
                // the loaded template.
                ParticleEffectActor effectActor = new ParticleEffectActor(new ParticleEffect(MyGdxGame.game.asset.coinEffect));
                effectActor.setPosition(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2);
                BaseScreen.inc.hud.addActor(effectActor);
                effectActor.removeAfter(3);
            }
        })));
    }

    /**
     * Undoes setNewBg: it shows the tool and play layers again, disposes any loaded custom
     * background textures, and rebuilds both background layers from the atlas regions "bg1" and
     * "bg2".
     */
    private void setOriginalBg(float delay) {
        BaseScreen.inc.stage.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                BaseScreen.inc.stage.toolsLayer.setVisible(true);
                BaseScreen.inc.stage.playLayer.setVisible(true);
                if (MyGdxGame.game.asset.bg1 != null)
                    MyGdxGame.game.asset.bg1.dispose();
                if (MyGdxGame.game.asset.bg2 != null)
                    MyGdxGame.game.asset.bg2.dispose();
                Image bg1 = new Image(BaseScreen.inc.atlas.findRegion("bg1"));
                // bg1 is pinned top-left to the top edge and bg2 bottom-left to the bottom edge,
                // so the two halves fill the screen from both ends.
                bg1.setPosition(0,  MyGdxGame.V_HEIGHT, Align.topLeft);
                Image bg2 = new Image(BaseScreen.inc.atlas.findRegion("bg2"));
                bg2.setPosition(0,  0, Align.bottomLeft);

                // Each layer is cleared before its new image is added, so exactly one background
                // image stays per layer.
                BaseScreen.inc.stage.bg1Layer.clearChildren();
                BaseScreen.inc.stage.bg1Layer.addActor(bg1);

                BaseScreen.inc.stage.bg2Layer.clearChildren();
                BaseScreen.inc.stage.bg2Layer.addActor(bg2);
            }
        })));
    }

    /**
     * After the delay, hides the tool and play layers and loads two textures from internal file
     * paths given by the script. Both are placed in the background layers the same way
     * setOriginalBg places the atlas regions.
     */
    private void setNewBg(final String bg1, final String bg2, float delay) {
        BaseScreen.inc.stage.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                BaseScreen.inc.stage.toolsLayer.setVisible(false);
                BaseScreen.inc.stage.playLayer.setVisible(false);
                if (MyGdxGame.game.asset.bg1 != null)
                    MyGdxGame.game.asset.bg1.dispose();
                if (MyGdxGame.game.asset.bg2 != null)
                    MyGdxGame.game.asset.bg2.dispose();

                // The new textures are kept in the asset fields so that the next background change
                // can dispose them.
                MyGdxGame.game.asset.bg1 = new Texture(Gdx.files.internal(bg1));
                MyGdxGame.game.asset.bg2 = new Texture(Gdx.files.internal(bg2));

                Image bg1Image = new Image(MyGdxGame.game.asset.bg1);
                bg1Image.setPosition(0,  MyGdxGame.V_HEIGHT, Align.topLeft);
                Image bg2Image = new Image(MyGdxGame.game.asset.bg2);
                bg2Image.setPosition(0,  0, Align.bottomLeft);

                BaseScreen.inc.stage.bg1Layer.clearChildren();
                BaseScreen.inc.stage.bg1Layer.addActor(bg1Image);

                BaseScreen.inc.stage.bg2Layer.clearChildren();
                BaseScreen.inc.stage.bg2Layer.addActor(bg2Image);
            }
        })));
    }

    private void setCloth(final String key, final String cloth, float delay) {
        BaseScreen.inc.stage.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                Human.humans.get(key).setCloth(cloth);
            }
        })));
    }

    /**
     * Opens a single-button dialog on the HUD at once. Sprite2.touchDisabled is cleared while the
     * dialog shows and set again when any button is clicked. Only which == 1 builds the share
     * text, from the user id and the operator token, and passes it to the operator's
     * shareViaWhatsApp.
     */
    private void whatsApp() {
        OkDialog okDialog = new OkDialog(Farsi.Text("می خوای لینک رو به دوستات بفرستی؟"), Farsi.Text("آره"), new YesNoDialog.Listener() {
            @Override
            public void onClick(int which, String message) {
                Sprite2.touchDisabled = true;
                if (which == 1) {
                    String token = MyGdxGame.game.operator.getToken();
                    String msg = "http://game.example/?uid=" + GameData.getUID() + "&pid=" + token + " این بازی رو نصب کنید داستان کرونایی داره و اتفاقات جالبی میفته";
                    MyGdxGame.game.operator.shareViaWhatsApp(msg);
                }
            }
        });
        okDialog.enableBg = true;
        Sprite2.touchDisabled = false;
        okDialog.showDialog(BaseScreen.inc.hud);
    }

    private void setVolume(final float volume, float delay) {
        BaseScreen.inc.stage.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                BaseScreen.inc.stage.music.setVolume(volume);
            }
        })));
    }

    /**
     * Unlike the play/stop/pause switch below, loading happens when the command is read, not after
     * the delay.
     */
    private void music(String s, final String v, float delay) {
        // An empty name keeps the current music object. Any other name frees the current one and
        // loads a new track at once, at the user's music volume; only play, stop or pause waits
        // for the delay. Other status values do nothing.
        if (!s.equals("")) {
            if (BaseScreen.inc.stage.music != null)
                BaseScreen.inc.stage.music.dispose();
            // The old track is disposed first so that its audio resources are released before the
            // field is replaced.
            BaseScreen.inc.stage.music = Gdx.audio.newMusic(Gdx.files.internal(s));
            float d = MyGdxGame.game.gameData.getUserFloat("music");
            BaseScreen.inc.stage.music.setVolume(d);
        }
        BaseScreen.inc.stage.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                switch (v) {
                    case "play":
                        BaseScreen.inc.stage.music.play();
                        break;
                    case "stop":
                        BaseScreen.inc.stage.music.stop();
                        break;
                    case "pause":
                        BaseScreen.inc.stage.music.pause();
                        break;
                }
            }
        })));
    }

    private void createWorkman(float delay) {
        BaseScreen.inc.stage.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                ((SuperMarketStage) BaseScreen.inc.stage).createWorkman();
            }
        })));
    }

    /**
     * After the delay, makes both background layers fully opaque and tints every human white,
     * which undoes turnOffTheLights.
     */
    private void turnOnTheLights(float delay) {
        BaseScreen.inc.stage.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                BaseScreen.inc.stage.bg1Layer.setColor(1,1,1,1);
                BaseScreen.inc.stage.bg2Layer.setColor(1,1,1,1);
                Human.setHumansColor(Color.WHITE);
            }
        })));
    }

    /**
     * After the delay, sets the alpha of both background layers to 0 and tints every human black.
     */
    private void turnOffTheLights(float delay) {
        BaseScreen.inc.stage.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                BaseScreen.inc.stage.bg1Layer.setColor(1,1,1,0);
                BaseScreen.inc.stage.bg2Layer.setColor(1,1,1,0);
                Human.setHumansColor(Color.BLACK);
            }
        })));
    }

    private void setLip(final String key, final String lip, float delay) {
        BaseScreen.inc.stage.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                Human.humans.get(key).setLip(lip);
            }
        })));
    }

    /**
     * After the delay, removes the hand, the popup and the story window, slides the HUD back in,
     * and hands control to beginGame.
     */
    private void end(float delay) {
        BaseScreen.inc.stage.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (hand != null)
                    hand.remove();
                if (fatherMsg != null)
                    fatherMsg.remove();
                if (storyWindow != null)
                    storyWindow.remove();
                // The HUD slide has its own 3 second delay, which counts from when this runnable
                // runs.
                setVisibleHud("show", 3);
                // Unregistered so that later touches no longer drive this conversation.
                Sprite2.setTutorialListener(null);
                // The completion flag is stored under the shop name with the key "conversation"
                // plus the level; level 2 gives "conversation2".
                MyGdxGame.game.gameData.putShop(baseStage.shopName, "conversation" + baseStage.level, true);
                BaseScreen.inc.stage.beginGame();
            }
        })));
    }

    /**
     * Moves the dashboard over 0.2 seconds after the delay, with its top aligned at x = V_WIDTH /
     * 2. "show" puts the top 25 units above V_HEIGHT; any other value puts it 80 units above,
     * further off screen.
     */
    private void setVisibleHud(final String s, float delay) {
        float x = MyGdxGame.V_WIDTH / 2;
        float y = s.equals("show") ? MyGdxGame.V_HEIGHT + 25 : MyGdxGame.V_HEIGHT + 80;
        BaseScreen.inc.hud.dashboardHud.addAction(Actions.delay(delay, Actions.moveToAligned(x, y, Align.top, 0.2f)));
    }

    private void setWaitBar(final int index, final boolean stop, float delay) {
        BaseScreen.inc.stage.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                BaseScreen.inc.stage.setStopWaitBar(index, stop);
            }
        })));
    }

    /**
     * Dispatches the time to the sprite by its runtime type: additional sprites start, main food
     * sets a bake time, ovens and potato makers start baking. Other types are ignored, and a null
     * result fails every instanceof, so an unknown name does nothing.
     */
    private void setTimeSprite(String key, float t) {
        System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");

        Sprite2 sprite2 = BaseScreen.inc.findSpriteByName(key);

        if (sprite2 instanceof AdditionalSprite) {
            ((AdditionalSprite)sprite2).start(t);
        } else if (sprite2 instanceof MainFood) {
            ((MainFood)sprite2).setBakeTime(t);
        } else if (sprite2 instanceof PizzaOven) {
            ((PizzaOven)sprite2).startBake(t);
        } else if (sprite2 instanceof PotatoMaker) {
            ((PotatoMaker)sprite2).startBake(t);
        }
    }

    /**
     * Only "mainFood" (MainFood.noBurn) and "mainCourse" (PizzaOven.noBurn) are recognised. Both
     * are static flags, so they outlive this conversation.
     */
    private void setBoolean(String s, boolean b) {
        if (s.equals("mainFood")) {
            MainFood.noBurn = b;
        } else if (s.equals("mainCourse")) {
            PizzaOven.noBurn = b;
        }
    }

    /**
     * Queued on the HUD rather than the stage. The first show creates the popup and later shows
     * change its text, so at most one popup exists.
     */
    private void setPopUpMsg(final float x, final float y, final String msg, float delay) {
        BaseScreen.inc.hud.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (fatherMsg == null) {
                    fatherMsg = new FatherMsg(msg);
                    BaseScreen.inc.hud.addActor(fatherMsg);
                } else {
                    fatherMsg.setMsg(msg);
                }
                fatherMsg.setPosition(x, y);
            }
        })));
    }

    // Shows a hand pointing at the sprite that must be touched (and dragged to the drop target, if any).
    private void forceTouchDown(final String name, float delay) {
        // The allowed sprite is set only when the delayed action fires, so until then onTouch
        // ignores touches on it.
        BaseScreen.inc.stage.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                Sprite2.allowedSprite = name;
                if (hand == null) {
                    // Overriding act to call toFront every frame keeps the hand drawn above actors
                    // added to the HUD later.
                    hand = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("hand_touch")) {
                        @Override
                        public void act(float delta) {
                            toFront();
                            super.act(delta);
                        }
                    };
                    // Not touchable, so the hand never catches the touch meant for the sprite
                    // under it.
                    hand.setTouchable(Touchable.disabled);
                    // With a top-left origin, scaling keeps the same corner fixed that setPosition
                    // aligns to.
                    hand.setOrigin(Align.topLeft);
                }
                Sprite2 sprite = BaseScreen.inc.findSpriteByName(name);

                // The sprite center is converted from sprite space to its stage, then to screen,
                // then to HUD coordinates, because the play stage and the HUD map coordinates
                // separately.
                final Vector2 pos = new Vector2(sprite.getWidth() / 2, sprite.getHeight() / 2);
                sprite.localToStageCoordinates(pos);
                sprite.getStage().stageToScreenCoordinates(pos);
                BaseScreen.inc.hud.screenToStageCoordinates(pos);

                hand.setPosition(pos.x,  pos.y, Align.topLeft);
                BaseScreen.inc.hud.addActor(hand);
                // Clears the previous step's looping animation so that loops do not pile up on the
                // reused image.
                hand.clearActions();
                hand.setVisible(true);

                // drop is read when this action runs, so it reflects the latest touchDown command
                // at that moment.
                if (drop.equals("")) {
                    // Tap hint: the hand pulses between scale 0.7 and 1, each half taking 0.5
                    // seconds, for a 1 second cycle that never ends.
                    hand.addAction(Actions.forever(Actions.sequence(
                            Actions.scaleTo(0.7f, 0.7f, 0.5f),
                            Actions.scaleTo(1f, 1f, 0.5f)
                    )));
                } else {
                    Sprite2 to = BaseScreen.inc.findSpriteByName(drop);

                    Vector2 pos2 = new Vector2(to.getWidth() / 2, to.getHeight() / 2);
                    to.localToStageCoordinates(pos2);
                    to.getStage().stageToScreenCoordinates(pos2);
                    BaseScreen.inc.hud.screenToStageCoordinates(pos2);

                    // Drag hint: press (scale to 0.8), glide to the target center in 0.7 seconds,
                    // release, then jump back to the start. One loop takes
                    // 0.4+0.2+0.2+0.7+0.3+0.2+0.4 = 2.4 seconds. Both points are computed once, so
                    // the hint does not follow sprites that move later.
                    hand.addAction(Actions.forever(Actions.sequence(
                            Actions.delay(0.4f),
                            Actions.scaleTo(0.8f, 0.8f, 0.2f),
                            Actions.delay(0.2f),
                            Actions.moveToAligned(pos2.x, pos2.y, Align.topLeft, 0.7f),
                            Actions.delay(0.3f),
                            Actions.scaleTo(1f, 1f, 0.2f),
                            Actions.delay(0.4f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    hand.setPosition(pos.x, pos.y, Align.topLeft);
                                }
                            })
                    )));
                }
            }
        })));
    }

    /**
     * Attaches a heart image to the human at local (100, 60), hidden until the delay has passed.
     * It then beats 10 times, each beat 0.1+0.3+0.1+0.3 = 0.8 seconds with a heart sound, so 8
     * seconds in all, and then removes itself.
     */
    private void heart(final String key, float delay) {
        final Image imgHeart = new Image(MyGdxGame.game.asset.skin.getAtlas().findRegion("heart"));
        imgHeart.setOrigin(Align.center);
        imgHeart.setPosition(100, 60, Align.center);
        imgHeart.setVisible(false);
        Human.humans.get(key).addActor(imgHeart);

        imgHeart.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.repeat(10, Actions.sequence(
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                imgHeart.setVisible(true);
                            }
                        }),
                        Actions.scaleTo(0.5f, 0.5f, 0.1f),
                        Actions.delay(0.3f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                float voiceFX = MyGdxGame.game.gameData.getUserFloat("sound");
                                MyGdxGame.game.asset.sounds.get("heart.mp3").play(voiceFX);
                            }
                        }),
                        Actions.scaleTo(1f, 1f, 0.1f),
                        Actions.delay(0.3f)
                        )
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        imgHeart.remove();
                    }
                })
        ));
    }

    /**
     * put replaces any earlier map entry under the same key. The new human is added to the
     * customer layer.
     */
    public void create(String key, int index) {
        Human.humans.put(key, new Human(key, index));
        BaseScreen.inc.stage.customerLayer.addActor(Human.humans.get(key));
    }

    public void position(final String key, final int index, float delay) {
        // Queued on the customer layer. The human is looked up when the action runs, so it may be
        // created after this command is read, as long as that happens before the delay ends.
        BaseScreen.inc.stage.customerLayer.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Human.humans.get(key).position(index);
                    }
                })));
    }

    public void move(final String key, final int index, float delay) {
        // The human must exist when this command is read, since the action is queued on the human
        // itself.
        Human.humans.get(key).addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Human.humans.get(key).move(index);
                    }
                })));
    }

    /**
     * After the delay, attaches a heart particle effect at the human's center, removed after 6
     * seconds.
     */
    private void love(final String key, float delay) {
        Human.humans.get(key).addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                Human h = Human.humans.get(key);
                ParticleEffectActor pea = new ParticleEffectActor(new ParticleEffect(MyGdxGame.game.asset.heartEffect));
                pea.setPosition(h.getWidth() / 2, h.getHeight() / 2);
                pea.removeAfter(6);
                h.addActor(pea);
            }
        })));
    }

    // Coordinates below 1 mean "center on the named human"; zoom <= 1 resets to the screen center.
    private void zoom(final String name, float x_, float y_, final float zoom, final float duration, float delay) {
        if (x_ < 1) {
            // The human is looked up when the command is read, not after the delay, so its
            // position at that moment is used.
            Human human = Human.humans.get(name);
            x_ = human.getX(Align.center);
        }
        if (y_ < 1) {
            Human human = Human.humans.get(name);
            y_ = human.getY(Align.center);
        }
        if (zoom <= 1) {
            // Any zoom of 1 or less recenters at (800, 360) and ignores the given or derived
            // coordinates.
            x_ = 800;
            y_ = 360;
        }
        final float xx = x_;
        final float yy = y_;

        BaseScreen.inc.stage.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                // The camera action receives 1/zoom; for example zoom 2 passes 0.5 and zoom 1
                // passes 1.
                BaseScreen.inc.stage.addAction(CameraMoveAndZoomAction.action(duration, xx, yy, 1/zoom, null));
            }
        })));
    }

    /**
     * Ignores delay and starts at once. It scales the stage root around a point 200 units above
     * the human's center, in bouncing steps to 1.2, 2 and 3, holds for 1 second, then scales back
     * to 1 while the camera returns to (800, 360). The sequence takes about
     * 0.7+0.2+0.5+0.2+0.5+1+0.6 = 3.7 seconds.
     */
    private void zoomLove(final String name, float delay) {
        Human human = Human.humans.get(name);
        float x_ = human.getX(Align.center);
        float y_ = human.getY(Align.center) + 200;
        // The root's origin is set to the focus point so that the scale actions grow the scene
        // around it.
        BaseScreen.inc.stage.getRoot().setOrigin(x_, y_);
        BaseScreen.inc.stage.addAction(Actions.sequence(
                Actions.parallel(
                    Actions.scaleTo(1.2f, 1.2f, 0.5f, Interpolation.bounceIn),
                    CameraMoveToAction.action(0.7f, x_, y_, 0, null)
                ),
                Actions.delay(0.2f),
                Actions.scaleTo(2, 2, 0.5f, Interpolation.bounceIn),
                Actions.delay(0.2f),
                Actions.scaleTo(3, 3, 0.5f, Interpolation.bounceIn),
                Actions.delay(1f),
                Actions.parallel(
                        Actions.scaleTo(1, 1, 0.4f),
                        CameraMoveToAction.action(0.6f, 800, 360, 0, null)
                )
        ));
    }

    /**
     * Covers the stage with a full-size window that starts transparent. It fades in over duration,
     * adds the centered text, holds 3 seconds, fades out and removes itself. The total is 2 ×
     * duration + 3, so duration 1 gives 5 seconds.
     */
    private void black(final float duration, final String msg) {
        final Window black = new Window("", MyGdxGame.game.asset.skin, "edit");
        black.setMovable(false);
        black.setColor(0, 0, 0, 0);
        black.setSize(MyGdxGame.V_WIDTH, MyGdxGame.V_HEIGHT);
        black.setPosition(MyGdxGame.V_WIDTH/2, MyGdxGame.V_HEIGHT/2, Align.center);
        // Added directly to the stage that owns the customer layer, so it is drawn over that
        // stage's existing actors.
        BaseScreen.inc.stage.customerLayer.getStage().addActor(black);

        black.addAction(Actions.sequence(
                Actions.fadeIn(duration),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Label l = new Label(Farsi.Text(msg), new Label.LabelStyle(MyGdxGame.game.asset.font30, Color.WHITE));
                        l.setPosition(MyGdxGame.V_WIDTH/2, MyGdxGame.V_HEIGHT/2, Align.center);
                        black.addActor(l);
                    }
                }),
                Actions.delay(3),
                Actions.fadeOut(duration),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        black.remove();
                    }
                })
        ));

    }

    private void addMsg(final String msg, final String name, float delay, final Color color, int index) {
        // The human is looked up both when the command is read and when it fires, so it must exist
        // at both times. The returned object's color is set to the script color.
        Human.humans.get(name).addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                Human.humans.get(name).addMsg(msg).setColor(color);
            }
        })));
    }

    /**
     * Does nothing until a story window exists.
     */
    private void setVisibleStory(boolean visible) {
        if (storyWindow != null)
            storyWindow.setVisible(visible);
    }

    /**
     * Creates and shows the story window if needed and passes the delay to activeButtonAfter.
     */
    private void activeButton(float delay) {
        if (storyWindow == null) {
            storyWindow = new StoryWindow(this);
            BaseScreen.inc.hud.addActor(storyWindow);
        }
        storyWindow.setVisible(true);
        storyWindow.activeButtonAfter(delay);
    }

    /**
     * The window is created inside the delayed runnable if it is still missing, so that is when
     * the text appears. Conversation.this is needed because plain this here is the Runnable.
     */
    private void storyMsg(final String msg, float delay) {
        BaseScreen.inc.stage.customerLayer.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (storyWindow == null) {
                            storyWindow = new StoryWindow(Conversation.this);
                            BaseScreen.inc.hud.addActor(storyWindow);
                        }
                        storyWindow.setMsg(Farsi.Text(msg));
                    }
                })));
    }

    /**
     * Only six fixed human keys are cleared. Humans created under other keys keep their bubbles
     * between steps.
     */
    private void clearMsg() {
        if (Human.humans.get("father") != null) {
            Human.humans.get("father").removeMsg();
        }
        if (Human.humans.get("shadi") != null) {
            Human.humans.get("shadi").removeMsg();
        }
        if (Human.humans.get("asghari") != null) {
            Human.humans.get("asghari").removeMsg();
        }
        if (Human.humans.get("mehrdad") != null) {
            Human.humans.get("mehrdad").removeMsg();
        }
        if (Human.humans.get("police") != null) {
            Human.humans.get("police").removeMsg();
        }
        if (Human.humans.get("workman") != null) {
            Human.humans.get("workman").removeMsg();
        }
        if (storyWindow != null) {
            storyWindow.setMsg("");
        }
    }

    @Override
    public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite2) {
        // A touchDown on the allowed sprite advances the script at once when no drop target is
        // set. allowedSprite is cleared first, so further taps on the same sprite do nothing until
        // a new touchDown command fires.
        if (event.getType() == InputEvent.Type.touchDown &&
                sprite2.getName().equals(Sprite2.allowedSprite)) {
            if (drop.equals("")) {
                Sprite2.allowedSprite = "";
                Sprite2.droped = false;
                nextStep();
            }
        }

        // With a drop target, the script advances on touchUp only if a drop was recorded in
        // Sprite2.droped. In the tap case allowedSprite has already been cleared on touchDown, so
        // this branch cannot advance the script a second time.
        if (event.getType() == InputEvent.Type.touchUp &&
                sprite2.getName().equals(Sprite2.allowedSprite)) {
            if (Sprite2.droped) {
                Sprite2.allowedSprite = "";
                Sprite2.droped = false;
                nextStep();
            }
        }
    }
}
