/*
 * Lets the player change and save their display name. The name is read from user data into a field
 * and shown in an EditText. Tapping the EditText opens KeyboardFa, whose result updates both the
 * field and the shown text. Save writes the field back to user data and closes the dialog; the
 * close button closes it without saving, so edits live only in the field until saved.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.EditText;
import ir.valdarix.asghari.tools.Farsi;
import ir.valdarix.asghari.tools.Keyboard.KeyboardFa;
import ir.valdarix.asghari.tools.Keyboard.KeyboardListener;

public class ProfileDialog extends Dialog {

    private Dialog bgDialog;
    private Sprite2 sptClose;

    /**
     * Working copy of the name; only the keyboard changes it and only the save button stores it.
     */
    private String name;

    public ProfileDialog() {
        super("", MyGdxGame.game.asset.skin);

        this.setClip(false);
        this.setMovable(false);
        this.setTransform(false);
        this.setKeepWithinStage(false);
        this.setSize(500, 250);
        this.setPosition(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f, Align.center);

        Label title = new Label(Farsi.Text("نام شما:"), CoronaScreen.ins.style24White);
        title.setColor(Color.DARK_GRAY);
        title.setPosition(getWidth() - 25, 170, Align.right);
        this.addActor(title);

        name = MyGdxGame.game.gameData.getUserString("name");
        // The EditText shows Farsi.Text2 of the name, while the raw keyboard result is what gets
        // kept and saved.
        EditText edit = new EditText(getWidth() - 150, 170, 280, 40, Farsi.Text2(name), CoronaScreen.ins.style24White, Align.right, new EditText.EditTextListener() {
            @Override
            public void clicked(final EditText editText) {
                KeyboardFa dlg = new KeyboardFa("نام خود را وارد کنید", name, 3, 12, new KeyboardListener() {
                    @Override
                    public void onEnter(String result, String tag) {
                        name = result;
                        editText.setText(Farsi.Text2(result), Align.right);
                    }
                });
                dlg.show();
                dlg.showDialog(CoronaScreen.ins.hud, true);
            }
        });
        this.addActor(edit);

        this.addActor(new ButtonSprite(getWidth() / 2, 60, Farsi.Text("ذخیره"), MyGdxGame.game.asset.skin.getAtlas().findRegion("ok_green"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 obj) {
                // Saves and closes on touchDown; putUser here takes no third argument, unlike the
                // call in MainWindow.saveMatches.
                if (InputEvent.Type.touchDown == event.getType()) {
                    MyGdxGame.game.gameData.putUser("name", name);
                    System.out.println(name);
                    ProfileDialog.this.remove();
                }
            }
        }));

        createCloseButton();
    }

    public void showDialog(Stage stage, boolean addBg) {
        // Same backdrop as MainWindow: a half-transparent black Dialog 50 px larger than the
        // stage, added first so it sits under this one.
        if (addBg) {
            bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
            bgDialog.setSize(stage.getWidth() + 50, stage.getHeight() + 50);
            bgDialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
            bgDialog.setColor(0f, 0, 0, .5f);
            bgDialog.setTransform(false);
            stage.addActor(bgDialog);
        }
        stage.addActor(this);
    }

    public void createCloseButton() {
        // Removing an earlier close sprite keeps later calls from stacking buttons; the new one
        // sits on the top-right corner and closes the dialog on touchDown.
        if (sptClose != null)
            sptClose.remove();
        sptClose = new Sprite2(getWidth(), getHeight(), MyGdxGame.game.asset.skin.getRegion("close"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 obj) {
                if (InputEvent.Type.touchDown == event.getType()) {
                    ProfileDialog.this.remove();
                }
            }
        });
        this.addActor(sptClose);
    }

    @Override
    public boolean remove() {
        if (bgDialog != null)
            bgDialog.remove();
        return super.remove();
    }
}
