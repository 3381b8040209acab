/*
 * A modal card-terminal dialog: a keypad image holds a prompt label, a masked-entry label and
 * fifteen tagged button sprites, and every button reports to onTouch. Digit buttons build an
 * entered code of up to four characters; the green button, once four are in, locks input, waits a
 * shop-configured delay and then compares the entry with the constructor's password. A match bumps
 * a stored counter and, after half a second, closes the dialog, clears the hud note, sends that
 * note's customer off satisfied and adds the amount as coins. showDialog puts the dialog on a
 * stage with a dimmed backdrop and a magnifier that toggles a zoomed keypad.
 */
package ir.valdarix.asghari.Super.customer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Super.SuperMarketHud;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class Pos extends Dialog implements Sprite2.TouchListener {
    /**
     * The cast is taken at construction, so the current screen's hud must already be a
     * SuperMarketHud when a Pos is created.
     */
    private SuperMarketHud superMarketHud = (SuperMarketHud) BaseScreen.inc.hud;
    private Sprite2 posSprite;
    private Label lblPassword;
    /**
     * password holds the int in decimal, for example 4821 becomes "4821", so it can be compared as
     * a string with the digits appended to enteredPass.
     */
    private String password, enteredPass = "";
    private Image magnifier;
    /**
     * True from submit until a wrong code's reset delay ends; while true onTouch ignores every
     * button. After a correct code it is never cleared, because the dialog is removed.
     */
    private boolean conecting;
    private int amount;
    private Label label;
    private Dialog bgDialog;

    public Pos(int amount, int password) {
        super("", MyGdxGame.game.asset.skin);
        this.amount = amount;
        this.password = "" + password;
        setSize(50, 50);
        setPosition(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2, Align.center);

        setClip(false);
        setMovable(false);
        setTransform(false);

        magnifier = new Image(BaseScreen.inc.atlas.findRegion("magnifier"));
        magnifier.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Scale 1 means not zoomed. Transform is switched on only while scaled, because a
                // Group with transform off draws its children unscaled. The zoomed keypad is moved
                // 140 units down so the enlarged top stays in view.
                if(posSprite.getScaleX() == 1) {
                    posSprite.setTransform(true);
                    posSprite.setScale(1.65f);
                    posSprite.setPosition(getWidth() / 2, getHeight() / 2 - 140, Align.center);
                }else {
                    posSprite.setTransform(false);
                    posSprite.setScale(1);
                    posSprite.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
                }
                return true;
            }
        });

        posSprite = new Sprite2(getWidth() / 2, getHeight() / 2, BaseScreen.inc.atlas.findRegion("pos"));
        // Scaling about the bottom edge keeps the zoomed keypad growing upward from its base.
        posSprite.setOrigin(Align.bottom);
        posSprite.setTransform(false);
        addActor(posSprite);

        Label.LabelStyle style = new Label.LabelStyle(MyGdxGame.game.asset.font26, Color.WHITE);
        label = new Label(Farsi.Text("رمز را وارد کنید:"), style);
        label.setAlignment(Align.center);
        label.setPosition(270, 560, Align.right);
        posSprite.addActor(label);

        style = new Label.LabelStyle(MyGdxGame.game.asset.font26, Color.WHITE);
        lblPassword = new Label("", style);
        lblPassword.setAlignment(Align.left);
        lblPassword.setPosition(150, 490, Align.right);
        posSprite.addActor(lblPassword);


        float startX = 75;
        float startY = 380;
        Sprite2 g;
        // Lays out digits 1 to 9 in a 3x3 grid. x steps 75, 170, 265, and after every third digit
        // y drops by 70: 380 for 1 to 3, 310 for 4 to 6, 240 for 7 to 9. Each digit's tag is its
        // own value, which onTouch appends to the code.
        for(int i=1; i<10; i++) {
            g = new Sprite2(startX, startY, BaseScreen.inc.atlas.findRegion("b", i), this);
            g.setTag(i);
            g.setTransform(false);
            posSprite.addActor(g);
            startX += 95;
            if(i%3 == 0){
                startY -= 70;
                startX = 75;
            }
        }

        // Tags 10 and 11 match no branch in onTouch, so these two buttons only play the press
        // sound and animation.
        g = new Sprite2(75, 170, BaseScreen.inc.atlas.findRegion("b_f"), this);
        g.setTag(10);
        g.setTransform(false);
        posSprite.addActor(g);

        g = new Sprite2(170, 170, BaseScreen.inc.atlas.findRegion("b", 0), this);
        g.setTag(0);
        g.setTransform(false);
        posSprite.addActor(g);

        g = new Sprite2(265, 170, BaseScreen.inc.atlas.findRegion("b_star"), this);
        g.setTag(11);
        g.setTransform(false);
        posSprite.addActor(g);


        // Tag 12 closes the dialog on release, tag 13 clears the entry on press, and tag 14
        // submits on release.
        g = new Sprite2(75, 100, BaseScreen.inc.atlas.findRegion("b_red"), this);
        g.setTag(12);
        g.setTransform(false);
        posSprite.addActor(g);

        g = new Sprite2(170, 100, BaseScreen.inc.atlas.findRegion("b_yellow"), this);
        g.setTag(13);
        g.setTransform(false);
        posSprite.addActor(g);

        g = new Sprite2(265, 100, BaseScreen.inc.atlas.findRegion("b_green"), this);
        g.setTag(14);
        g.setTransform(false);
        posSprite.addActor(g);

    }

    /**
     * Must run before remove, which uses bgDialog. The backdrop is 50 units larger than the stage
     * so it covers the edges. It is added before this dialog, so it is drawn behind it.
     */
    public void showDialog(Stage stage){
        bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
        bgDialog.setSize(stage.getWidth()+50, stage.getHeight()+50);
        bgDialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
        bgDialog.setColor(0,0,0,0.5f);
        bgDialog.setTransform(false);

        stage.addActor(bgDialog);
        stage.addActor(this);

        // Converting the stage origin into this dialog's coordinates pins the magnifier to the
        // stage's bottom-left corner, not the dialog's.
        Vector2 v = new Vector2(0,0);
        stageToLocalCoordinates(v);
        magnifier.setPosition(v.x,v.y);
        addActor(magnifier);
    }

    @Override
    public boolean remove() {
        bgDialog.remove();
        magnifier.remove();
        return super.remove();
    }

    @Override
    public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
        // Input is ignored while a submitted code is being checked.
        if(conecting)
            return;
        if(event.getType() == InputEvent.Type.touchDown){
            // The click plays at the user's stored sound volume, and the button shrinks to 0.9
            // while pressed.
            float f = MyGdxGame.game.gameData.getUserFloat("sound");
            MyGdxGame.game.asset.sounds.get("s6.mp3").play(f);
            sprite.setTransform(true);
            sprite.setScale(0.9f);
            if(sprite.getTag()>=0 && sprite.getTag()<10)
                if(lblPassword.getText().length < 4) {
                    enteredPass += sprite.getTag();
                    lblPassword.setText(lblPassword.getText() + "*");
                }
            if(sprite.getTag() == 13){
                lblPassword.setText("");
                enteredPass = "";
            }
        }
        if(event.getType() == InputEvent.Type.touchUp){
            sprite.setScale(1f);
            sprite.setTransform(false);
            if(sprite.getTag() == 12)
                remove();
            // Submit does nothing unless exactly four digits are in. It first undoes any magnifier
            // zoom so the result is shown on the normal-size keypad.
            if(sprite.getTag() == 14 && lblPassword.getText().length == 4) {
                posSprite.setTransform(false);
                posSprite.setScale(1);
                posSprite.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

                conecting = true;
                lblPassword.setText("");
                label.setText(Farsi.Text("درحال ارتباط..."));
                // The wait time in seconds is read from shop data under super/pos_time before the
                // code is compared.
                addAction(Actions.delay(MyGdxGame.game.gameData.getShopInt("super","pos_time"), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if(password.equals(enteredPass)){
                            label.setColor(Color.GREEN);
                            label.setText(Farsi.Text("خرید قبول شد"));
                            // Each successful payment increments the user's stored ramz counter
                            // without an immediate save flag.
                            MyGdxGame.game.gameData.putUser("ramz",MyGdxGame.game.gameData.getUserInt("ramz")+1,false);
                            addAction(Actions.delay(0.5f,Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    remove();
                                    // Acts on the customer held by the hud note, not on a customer
                                    // reference stored in this dialog.
                                    superMarketHud.note.clear();
                                    superMarketHud.note.customer.removeMsg();
                                    superMarketHud.note.customer.exit(true);
                                    superMarketHud.dashboardHud.addCoin(amount);
                                }
                            })));
                        }else{
                            label.setText(Farsi.Text("رمز نادرست است"));
                            label.setColor(Color.RED);
                            // Only the entered code is reset here; the stars were already cleared
                            // at submit. Input is unlocked 0.7 seconds later.
                            enteredPass = "";
                            addAction(Actions.delay(0.7f,Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    conecting = false;
                                    label.setText(Farsi.Text("رمز را وارد کنید:"));
                                    label.setColor(Color.WHITE);
                                }
                            })));
                        }
                    }
                })));
            }
        }
    }

}
