/*
 * Shows one shop on the main map as a tappable sprite whose look and tap behaviour follow a saved
 * status: 0 Closed, 1 ForSale, 2 Open, 3 HealthClosed. The constructor reads the status from the
 * shop's saved data. The add* methods then decorate the button according to that status and
 * remember their arguments. A purchase inside onTouch can therefore switch the status to Open and
 * rebuild the sign, level circle and smoke in place. Closed and HealthClosed taps only zoom the
 * camera. ForSale taps offer the purchase, and other taps open shopOptions if one is set.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.human.HumanMsg;
import ir.valdarix.asghari.ShopOptions.ShopOptions;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.BlinkerLabel;
import ir.valdarix.asghari.base.CameraMoveAndZoomAction;
import ir.valdarix.asghari.base.OkDialog;
import ir.valdarix.asghari.base.ParticleEffectActor;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.base.YesNoDialog;
import ir.valdarix.asghari.tools.Farsi;

public class ShopButton extends Sprite2 {
    public static int Closed = 0;
    public static int ForSale = 1;
    public static int Open = 2;
    public static int HealthClosed = 3;

    private int cost;
    private Image imgClose, healthClosed;
    private int status;

    private BitmapFont font;
    private Color color1, color2;
    private String title, oldTitle;

    private float tabloX, tabloY, smokeX, smokeY, levelCircleX, levelCircleY, saleX, saleY;

    /**
     * The texture is the atlas region name + "_menu". The button image gets the same name as the
     * button, which is what lets addTablo keep it while clearing the other children.
     */
    public ShopButton(float x, float y, String name, int cost) {
        super(x, y, MyGdxGame.game.asset.textureAtlas.findRegion(name + "_menu"));

        this.cost = cost;
        setName(name);
        image.setName(name);
        setOrigin(Align.bottom);
        setPosition(x, y, Align.bottom);
        registerTouchArea();
        status = MyGdxGame.game.gameData.getShopInt(name, "status");
    }

    public void addClose(float x, float y) {
        if (status != ShopButton.Closed)
            return;

        imgClose = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("close"));
        imgClose.setPosition(x, y, Align.top);
        imgClose.setOrigin(Align.top);
        imgClose.setScale(0.4f);
        addActor(imgClose);
    }

    /**
     * The position is stored before the status check so that a later purchase can call this again
     * with the same spot.
     */
    public void addSmoke(float x, float y) {
        smokeX = x;
        smokeY = y;

        if (status != ShopButton.Open)
            return;

        ParticleEffectActor particleEffectActor = new ParticleEffectActor(new ParticleEffect(MyGdxGame.game.asset.smokeEffect));
        particleEffectActor.setPosition(x, y);

        // The smoke is inserted into the stage root just before this button, so it draws behind
        // it. The button must already be on a stage when this runs.
        getStage().getRoot().addActorBefore(this, particleEffectActor);
    }

    /**
     * Every argument is saved in fields so that the purchase listener in onTouch can rebuild the
     * sign with identical settings after the status changes.
     */
    public void addTablo(float x, float y, String title, String oldTitle, BitmapFont font, Color color1, Color color2) {
        tabloX = x;
        tabloY = y;
        this.title = title;
        this.oldTitle = oldTitle;
        this.font = font;
        this.color1 = color1;
        this.color2 = color2;

        // remove every child except the button image itself
        int num = getChildren().size;
        Actor actor;
        for (int i = 0; i < num; i++) {
            actor = getChildren().get(i);
            if (actor.getName() == null || !actor.getName().equals(getName())) {
                // The removal is queued as an action instead of being done directly, so the
                // children array keeps its size and order while the loop indexes into it. This
                // clears the close image, the health image, the level circle and any earlier sign
                // or price message.
                actor.addAction(Actions.removeActor());
            }
        }

        // The comparison against Open also admits HealthClosed (3), so a health-closed shop still
        // shows the blinking sign.
        if (status >= ShopButton.Open) {
            float tabloTime = MyGdxGame.game.gameData.getShopInt(getName(), "tablo_time");
            // A saved value of 0 is treated as 1 to avoid dividing by zero. For example, a
            // tablo_time of 4 gives the label 1/4 = 0.25.
            if (tabloTime == 0)
                tabloTime = 1;

            BlinkerLabel blinkerLabel = new BlinkerLabel(title, font, color1, color2, 1f / tabloTime);
            blinkerLabel.setPosition(x, y, Align.center);
            addActor(blinkerLabel);
        } else {
            Label label = new Label(oldTitle, new Label.LabelStyle(MyGdxGame.game.asset.font26, com.badlogic.gdx.graphics.Color.BLACK));
            label.setPosition(x, y, Align.center);
            addActor(label);
        }

        if (status == ShopButton.ForSale) {
            // The price message sits at a fixed local position above the button and shows the cost
            // converted to Farsi digits.
            HumanMsg msg = new HumanMsg(Farsi.Text(" سکه") + Farsi.num2farsi(cost + "") + Farsi.Text("فروشی قیمت "), 50, true);
            msg.setColor(Color.valueOf("ec4f51"));
            addActor(msg);
            msg.setPosition(210, 260, Align.bottom);
        }
    }

    public void addLevelCircle(float x, float y, float scale) {
        levelCircleX = x;
        levelCircleY = y;

        // As with the sign, HealthClosed also passes this check, so it shows the saved level.
        if (status >= ShopButton.Open) {
            addActor(new LevelCircle(x, y, MyGdxGame.game.gameData.getShopInt(getName(), "level"), scale));
        }
    }

    /**
     * When this is null, a for-sale shop shows a notice dialog instead of the purchase offer, and
     * an open shop does nothing on tap.
     */
    public ShopOptions shopOptions;

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        if (event.getType() == InputEvent.Type.touchDown) {
            float soundVolume = MyGdxGame.game.gameData.getUserFloat("sound");
            MyGdxGame.game.asset.sounds.get("s3.mp3").play(soundVolume);

            // Transform is switched on only while the button is pressed, so that the 1.1 scale
            // applies to the children too. It is switched off again on release.
            setTransform(true);
            setScale(1.1f);
        }

        if (event.getType() == InputEvent.Type.touchUp) {
            setScale(1);
            setTransform(false);

            if (status == Closed) {
                // Closed and HealthClosed differ only in how long the camera holds the zoom: 1.5 s
                // versus 2.5 s.
                zoom(0.4f, 1.5f);
                return true;
            }

            if (status == HealthClosed) {
                zoom(0.4f, 2.5f);
                return true;
            }

            if (status == ShopButton.ForSale) {
                if (shopOptions != null) {
                    OkDialog dialog = new OkDialog(Farsi.Text("می خوای این مغازه رو بخری؟"), Farsi.Text("بله"), new YesNoDialog.Listener() {
                        @Override
                        public void onClick(int button, String input) {
                            // Only button 1 acts. The status moves to Open only after the coin
                            // check passes, so a refused purchase leaves the shop for sale.
                            if (button == 1) {
                                int coin = MyGdxGame.game.gameData.getUserInt("coin");
                                if (coin >= cost) {
                                    status = Open;
                                    MyGdxGame.game.gameData.putShop(getName(), "level", 1, false);
                                    MyGdxGame.game.gameData.putShop(getName(), "status", status, false);
                                    // For example, with 500 coins and a cost of 300, the user is
                                    // left with 200 and the HUD is set to show 200.
                                    MyGdxGame.game.gameData.putUser("coin", coin - cost, true);
                                    ((MainHud) BaseScreen.inc.hud).coins.setDisplayCoin(coin - cost);
                                    addTablo(tabloX, tabloY, title, oldTitle, font, color1, color2);
                                    addLevelCircle(levelCircleX, levelCircleY, 0.5f);
                                    // A smoke X of 0 means addSmoke was never called for this
                                    // button, so no smoke is added.
                                    if (smokeX > 0)
                                        addSmoke(smokeX, smokeY);

                                    float soundVolume = MyGdxGame.game.gameData.getUserFloat("sound");
                                    MyGdxGame.game.asset.sounds.get("gems.mp3").play(soundVolume);

                                    ParticleEffectActor particleEffectActor = new ParticleEffectActor(new ParticleEffect(MyGdxGame.game.asset.coinEffect));
                                    particleEffectActor.setPosition(getX(Align.center), getY(Align.center));
                                    getStage().addActor(particleEffectActor);
                                    // The coin burst is placed at the button's center in stage
                                    // coordinates and removed after 2 seconds.
                                    particleEffectActor.removeAfter(2);
                                } else {
                                    BaseScreen.inc.hud.addActor(new OkDialog(Farsi.Text("سکه کافی برای خرید این مغازه نداری"), Farsi.Text("خب"), null));
                                }
                            }
                        }
                    });
                    BaseScreen.inc.hud.addActor(dialog);

                    // Returning here keeps the fall-through below from also opening shopOptions
                    // while the shop is still for sale.
                    return true;
                } else {
                    OkDialog dialog = new OkDialog(Farsi.Text("این قسمت بزودی آماده می شود"), Farsi.Text("باشه"), null);
                    dialog.enableBg = true;
                    dialog.showDialog(BaseScreen.inc.hud);
                }
            }

            if (shopOptions != null) {
                shopOptions.showDialog(BaseScreen.inc.hud);
            }
        }

        return true;
    }

    /**
     * This always sets the status to HealthClosed without saving it. addTablo clears this image if
     * it is called afterwards, so the call order decides whether the image stays.
     */
    public void addHealthClosed(float x, float y) {
        healthClosed = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("health_closed"));
        healthClosed.setOrigin(Align.center);
        healthClosed.setScale(0.4f);
        healthClosed.setPosition(x, y, Align.center);
        addActor(healthClosed);

        status = HealthClosed;
    }

    /**
     * Touch on the main stage is blocked for the whole sequence: 0.3 s in, zoomTime held, 0.3 s
     * back to (800, half height) at zoom 1. A Closed tap therefore locks input for 2.1 s. The
     * close image, if present, wiggles by rotating to 20 degrees and springing back elastically
     * over 1.5 s.
     */
    private void zoom(final float scale, final float zoomTime) {
        ((MainStage) getStage()).allowTouch = false;

        BaseScreen.inc.stage.addAction(Actions.sequence(
                CameraMoveAndZoomAction.action(0.3f, getX(Align.center), getY(Align.center), scale, null),
                Actions.delay(zoomTime),
                CameraMoveAndZoomAction.action(0.3f, 800, MyGdxGame.V_HEIGHT / 2, 1, null),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ((MainStage) getStage()).allowTouch = true;
                    }
                })
        ));

        if (imgClose != null) {
            imgClose.addAction(Actions.sequence(
                    Actions.delay(0.2f),
                    Actions.rotateTo(20, 0.2f),
                    Actions.rotateTo(0, 1.5f, new Interpolation.ElasticOut(2, 5, 10, 1.5f))
            ));
        }
    }
}
