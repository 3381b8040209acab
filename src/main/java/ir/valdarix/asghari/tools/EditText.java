/*
 * Tappable text-field widget: a skinned window holding a value label and a grey hint label, both
 * laid out by setText. It handles no keyboard input itself; a touch only reports the widget to the
 * supplied listener, and new text comes in through setText. setPassword switches the display to an
 * asterisk mask, while getText still returns the real text.
 */
package ir.valdarix.asghari.tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;

public class EditText extends Window {

    private Image icon;
    private Label label, lblHit;
    private String text, hit;
    private boolean isPassword;
    private int align;

    /**
     * Convenience form with an empty hint.
     */
    public EditText(float x, float y, float width, float height, String text, Label.LabelStyle ls, int align, final EditTextListener editTextListener) {
        this(x, y, width, height, "", text, ls, align, editTextListener);
    }

    public EditText(float x, float y, float width, float height, final String hit, String text, Label.LabelStyle ls, int align, final EditTextListener editTextListener) {
        super("", MyGdxGame.game.asset.skin, "edit");

        setSize(width, height);
        // The align value chooses which point of the window x and y refer to, and the same value
        // is also kept for placing the text.
        setPosition(x, y, align);
        this.text = text;
        this.align = align;
        // A null initial text is stored as empty so that setText can measure its length.
        if (this.text == null)
            this.text = "";

        this.hit = hit;
        lblHit = new Label(hit, ls);
        lblHit.setColor(Color.GRAY);
        lblHit.setTouchable(Touchable.disabled);
        addActor(lblHit);

        label = new Label(text, ls);
        label.setColor(Color.DARK_GRAY);
        setText(this.text, align);
        label.setTouchable(Touchable.disabled);
        addActor(label);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (editTextListener != null)
                    editTextListener.clicked(EditText.this);
                // Returning true claims the touch even when there is no listener, so the event
                // counts as handled here.
                return true;
            }
        });
    }

    public void setPassword(boolean isPass) {
        isPassword = isPass;
        setText(text, align);
    }

    public void setText(String text, int align) {
        this.text = text;
        this.align = align;

        // password mode shows one '*' per character
        String mask = new String(new char[text.length()]).replace("\0", "*");
        // For "abc", the three-char zero array becomes "***", while the stored text stays "abc".
        label.setText(!isPassword ? text : mask);
        label.setWidth(label.getPrefWidth());

        lblHit.setText(hit);
        lblHit.setWidth(lblHit.getPrefWidth());

        // Both labels share one anchor: 5 units in from the right or left edge, or the centre for
        // any other align, always centred vertically.
        if (align == Align.right) {
            label.setPosition(getWidth() - 5, getHeight() / 2, Align.right);
            lblHit.setPosition(getWidth() - 5, getHeight() / 2, Align.right);
        } else if (align == Align.left) {
            label.setPosition(5, getHeight() / 2, Align.left);
            lblHit.setPosition(5, getHeight() / 2, Align.left);
        } else {
            label.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            lblHit.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        }
        // The hint shows only while the text is empty; text must not be null here.
        lblHit.setVisible(text.length() == 0);
    }

    public String getText() {
        return text;
    }

    public interface EditTextListener {
        public void clicked(EditText editText);
    }
}
