/*
 * An on-screen Farsi keyboard dialog that edits one string and hands it to a KeyboardListener when
 * Enter is accepted. The constructor builds an input window holding a hint label, a text label and
 * a blinking cursor. showDialog adds the keyboard to a stage, optionally over a dimmed backdrop,
 * and show() places the keys. Each ImageKey's touchUp edits the shared field original and redraws
 * labelShow from it through Farsi.Text2. On Enter it removes the dialog and its backdrop before
 * calling onEnter. act() blinks the cursor, keeps it beside the text, and shows the hint only
 * while the text is empty.
 */
package ir.valdarix.asghari.tools.Keyboard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.OkDialog;
import ir.valdarix.asghari.tools.Farsi;

import java.util.ArrayList;
import java.util.List;

public class KeyboardFa extends Dialog {
    public boolean enableBg;
    /**
     * The backdrop is created only by showDialog with enableBg true. It stays null otherwise,
     * which remove() checks.
     */
    private Dialog bgDialog;
    private Label labelShow,lableHit;
    private  Label cursor;
    private float timer;
    private List<ImageKey> keyList = new ArrayList<ImageKey>();
    private int capsLock = 0;
    /**
     * Holds the raw typed string, and this raw form is what onEnter receives. labelShow displays
     * it after passing it through Farsi.Text2.
     */
    private String original = "";
    private TextureRegion txrKey = MyGdxGame.game.asset.skin.getAtlas().findRegion("key");
    private TextureRegion txrBackkey = MyGdxGame.game.asset.skin.getAtlas().findRegion("backkey");
    private TextureRegion txrTwo = MyGdxGame.game.asset.skin.getAtlas().findRegion("two");
    private TextureRegion txrSpacekey = MyGdxGame.game.asset.skin.getAtlas().findRegion("spacekey");
    private String defaultText;
    private String hit;
    /**
     * Both bounds are checked against the displayed label's length. Enter needs at least min
     * characters, and a character key appends only while fewer than max are shown.
     */
    private int min,max;
    private KeyboardListener keyboardListener;
    private String tag;

    public KeyboardFa(String hit,String text,int min,int max, KeyboardListener listener,String tag) {
        super("", MyGdxGame.game.asset.skin);
        // A null starting text becomes empty, so the key handler's substring and concatenation
        // have a string to work on.
        this.original = text != null ? text:"";
        this.defaultText = Farsi.Text2(original);
        this.hit = Farsi.Text(hit);
        this.min = min;
        this.max =max;
        this.keyboardListener = listener;
        this.tag = tag;

        setTransform(false);
        setSize(1130, 600);

        // Align.bottom puts the dialog's bottom-center on the screen's horizontal middle at y 0.
        setPosition(MyGdxGame.V_WIDTH / 2.0F, 0,Align.bottom);

        createTextfield();
    }

    public KeyboardFa(String hit, String text, int min, int max, KeyboardListener listener) {
        this(hit, text, min, max, listener,"");
    }

    public void showDialog(Stage stage,boolean enableBg) {
       this.enableBg = enableBg;
        if (enableBg) {
            bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
            // The backdrop is 50 larger than the stage and centered on it, so its half-transparent
            // black covers every edge. It is added before this keyboard, so it draws beneath it.
            bgDialog.setSize(stage.getWidth() + 50, stage.getHeight() + 50);
            bgDialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
            bgDialog.setColor(0, 0, 0f, .5f);
            bgDialog.setTransform(false);
            stage.addActor(bgDialog);
        }
        stage.addActor(this);
    }

    private void createTextfield() {

        Window window = new Window("",MyGdxGame.game.asset.skin,"edit");
        window.setSize(500,50);
        window.setColor(Color.valueOf("f8b129"));
        window.setPosition(getWidth() / 2, 550, Align.center);
        addActor(window);
        lableHit = new Label(hit, new Label.LabelStyle(MyGdxGame.game.asset.font26, Color.valueOf("e3e3e3")));
        lableHit.setPosition(window.getWidth() / 2, 25, Align.center);
        window.addActor(lableHit);
        labelShow = new Label("", new Label.LabelStyle(MyGdxGame.game.asset.font26, Color.WHITE));
        // The label is anchored by its left side at x 485. act() places the cursor the text's
        // preferred width to the left of this x.
        labelShow.setAlignment(Align.left, Align.right);
        labelShow.setPosition(485, 25, Align.left);
        labelShow.setText(defaultText);
        window.addActor(labelShow);
        cursor = new Label("|", new Label.LabelStyle(MyGdxGame.game.asset.font40, Color.WHITE));
        window.addActor(cursor);
    }

    public void show() {

        String[] num = {"۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹", "۰"};
        String[] line1 = {"ض", "ص", "ث", "ق", "ف", "غ", "ع", "ه", "خ", "ح"};
        String[] line2 = {"ش", "س", "ی", "ب", "ل", "ا", "ت", "ن", "م", "ک"};
        String[] line3 = {"ظ", "ط", "ز", "ر", "ذ", "د", "و", "آ", "ج"};
        String[] line4 = { "ئ", "ژ",".", "پ", "گ" };

        for (int i = 0; i < num.length; i++) {
            // Columns step 110 from x 70, so the tenth key sits at 70 + 9*110 = 1060. Rows step
            // down 100 from y 460.
            keyList.add(new ImageKey(70+(i*110), 460, num[i], txrKey));
        }

        for (int i = 0; i < line1.length; i++) {
            keyList.add(new ImageKey(70+(i*110), 360, line1[i], txrKey));
        }

        for (int i = 0; i < line2.length; i++) {
            keyList.add(new ImageKey(70+(i*110), 260, line2[i], txrKey));
        }

        for (int i = 0; i < line3.length; i++) {
            keyList.add(new ImageKey(70+(i*110), 160, line3[i], txrKey));
        }

        // backspace key
        keyList.add(new ImageKey(1060, 160, "  ", txrBackkey));

        // Only the first three entries of line4 go left of the space bar, at x 70, 180 and 290.
        // The last two follow it at 730 and 840.
        for (int i = 0; i < 3; i++) {
            keyList.add(new ImageKey(70+(i*110), 60, line4[i], txrKey));
        }

        // A single-space title falls through to the append branch, so this key types a space.
        keyList.add(new ImageKey(510, 60, " ", txrSpacekey));

        keyList.add(new ImageKey(730, 60, line4[3], txrKey));
        keyList.add(new ImageKey(840, 60, line4[4], txrKey));

        keyList.add(new ImageKey(1005, 60, "Enter", txrTwo));
    }

    @Override
    public void act(float delta) {
        timer = timer + delta;
        // Visibility toggles every half second. The timer is reset rather than reduced, so time
        // left over past 0.5 is dropped.
        if (timer >= 0.5) {
            timer = 0;
            cursor.setVisible(!cursor.isVisible());
        }

        // The cursor sits two pixels beyond the text's preferred width, measured leftward from the
        // label's x. With text 100 wide at x 485, the cursor centers at 383.
        cursor.setPosition(labelShow.getX() - labelShow.getPrefWidth() - 2, labelShow.getY(), Align.center);
        if (labelShow.getText().length > 0) {
            lableHit.setVisible(false);
           } else {
            lableHit.setVisible(true);
        }

        super.act(delta);
    }

    class ImageKey extends Image {
        public String title;
        public Label label;

        public ImageKey(float x, float y, String title, TextureRegion txr) {
            super(txr);
            this.title = title;
            setPosition(x, y, Align.center);
            // Image and caption are both children of the keyboard, not of each other. The caption
            // ignores touches, so presses reach the image.
            KeyboardFa.this.addActor(this);
            
            label = new Label(title, new Label.LabelStyle(MyGdxGame.game.asset.font30, Color.BLACK));
            label.setPosition(x, y, Align.center);
            label.setTouchable(Touchable.disabled);
            KeyboardFa.this.addActor(label);

            addListener(new InputListener(){

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    setColor(Color.BROWN);
                    // Returning true claims the touch, which is what lets touchUp fire for this
                    // key.
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (title.equals("Enter")) {
                        if (labelShow.getText().length >= min) {
                            // The keyboard is removed before onEnter, so anything the listener
                            // shows is not covered by it. remove() also drops the backdrop.
                            KeyboardFa.this.clearActions();
                            KeyboardFa.this.remove();
                            keyboardListener.onEnter(original,tag);
                        } else {
                            // The message is shown over the keyboard's stage. The typed text is
                            // kept and the keyboard stays open.
                            OkDialog dialog = new OkDialog(Farsi.Text("اسم شما حداقل باید سه حرف باشد"), Farsi.Text("باشه"), null);
                            dialog.enableBg = true;
                            dialog.showDialog(getStage());
                        }


                    } else if (title.equals("  ")) {

                        if (original.length() > 0) {
                            // Drops the last raw character, not the last displayed one.
                            original = original.substring(0, (original.length() - 1));
                            labelShow.setText(Farsi.Text2(original));
                        }

                    } else {
                        if(labelShow.getText().length<max) {
                            original = original + title;
                        labelShow.setText(Farsi.Text2(original));
                        }
                    }
                    // Restores the tint that touchDown set, for every key, including Enter after
                    // the keyboard has been removed.
                    setColor(Color.WHITE);
                    super.touchUp(event, x, y, pointer, button);
                }

            });
        }
    }


    /**
     * The tag is passed back unchanged as onEnter's second argument, so one listener can tell
     * keyboards apart.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean remove() {
        // The backdrop exists only after showDialog was called with enableBg true.
        if(bgDialog!=null)
            bgDialog.remove();
        return super.remove();
    }
}
