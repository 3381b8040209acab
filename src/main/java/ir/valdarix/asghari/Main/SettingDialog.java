/*
 * Settings panel with two volume sliders and a label showing the operator token; touching the
 * label copies the token to the clipboard. The sliders start from the stored "sound" and "music"
 * floats, and while they move they change only the local copies (music is also applied to the
 * playing stage music). Both copies are saved only when the close sprite is pressed, which then
 * removes the dialog. showDialog can add a dim full-screen backdrop, and the overridden setVisible
 * and remove keep that backdrop in step with the dialog.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;

public class SettingDialog extends Dialog {
    /**
     * Read only by showDialog, so it has to be set before that call.
     */
    public boolean enableBg = true;
    /**
     * Working copies of the two volumes, in the range 0 to 1, which are written back only on
     * close.
     */
    private float sound, music;
    private Dialog bgDialog;
    private Sprite2 sptClose;

    public SettingDialog(float x, float y) {
        super("", MyGdxGame.game.asset.skin);

        setSize(600f, 400);
        setPosition(x, y, Align.center);
        setClip(false);
        setMovable(false);
        setTransform(false);
        setKeepWithinStage(false);

        sound = MyGdxGame.game.gameData.getUserFloat("sound");
        music = MyGdxGame.game.gameData.getUserFloat("music");

        final Slider soundSlider = new Slider(0, 1, 0.01f, false, MyGdxGame.game.asset.skin);
        soundSlider.setSize(250, soundSlider.getHeight());
        // With Align.right, x is the slider's right edge: for width 600 the slider spans 160 to
        // 410, leaving room for the icon centred at 500.
        soundSlider.setPosition(getWidth() - 190, 300, Align.right);
        soundSlider.setValue(sound);
        addActor(soundSlider);
        soundSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Sound has no live effect here; the new value only takes effect once it is saved.
                sound = soundSlider.getValue();
            }
        });

        Image soundIcon = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("sound"));
        soundIcon.setPosition(getWidth() - 100, 300, Align.center);
        addActor(soundIcon);


        final Slider musicSlider = new Slider(0, 1, 0.01f, false, MyGdxGame.game.asset.skin);
        musicSlider.setSize(250, musicSlider.getHeight());
        musicSlider.setPosition(getWidth() - 190, 160, Align.right);
        musicSlider.setValue(music);
        addActor(musicSlider);
        musicSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                music = musicSlider.getValue();

                // Music volume is applied at once to the current stage's music when there is one,
                // so the change can be heard while dragging.
                if (BaseScreen.inc.stage.music != null)
                    BaseScreen.inc.stage.music.setVolume(music);

            }
        });

        Image musicIcon = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("music"));
        musicIcon.setPosition(getWidth() - 100, 160, Align.center);
        addActor(musicIcon);

        String token = MyGdxGame.game.operator.getToken();
        String tokenStr = "Your ID: ";
        // A null token leaves the label reading just "Your ID: ".
        if (token != null)
            tokenStr += token;



        Label tokenLbl = new Label(tokenStr, new Label.LabelStyle(MyGdxGame.game.asset.font30, Color.DARK_GRAY));
        tokenLbl.setPosition(20, 10, Align.bottomLeft);
        addActor(tokenLbl);
        tokenLbl.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Reads the token again when the label is touched rather than reusing the text
                // shown on the label.
                MyGdxGame.game.operator.setClipBoard("pid", MyGdxGame.game.operator.getToken());
                // The default InputListener.touchDown returns false, so this listener does not
                // claim the touch and gets no later touchUp.
                return super.touchDown(event, x, y, pointer, button);
            }
        });


        createCloseButton();

    }

    /**
     * The backdrop is added before the dialog so it draws underneath it; it is 50 pixels larger
     * than the stage and centred, so it covers the edges.
     */
    public void showDialog(Stage stage) {
        if (enableBg) {
            bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
            bgDialog.setSize(stage.getWidth() + 50, stage.getHeight() + 50);
            bgDialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
            bgDialog.setColor(0, 0, 0, 0.5f);
            bgDialog.setTransform(false);
            stage.addActor(bgDialog);
        }
        stage.addActor(this);
    }

    /**
     * Hiding or showing the dialog does the same to the backdrop, if one was created.
     */
    @Override
    public void setVisible(boolean visible) {
        if (bgDialog != null)
            bgDialog.setVisible(visible);

        super.setVisible(visible);
    }

    private void createCloseButton() {
        // The close sprite is anchored at the dialog's top-right corner.
        sptClose = new Sprite2(getWidth(), getHeight(), MyGdxGame.game.asset.skin.getRegion("close"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                // Saving and closing happen on touchDown; the two saves pass false and true as
                // their last argument.
                if (InputEvent.Type.touchDown == event.getType()) {
                    MyGdxGame.game.gameData.putUser("sound", sound, false);
                    MyGdxGame.game.gameData.putUser("music", music, true);
                    remove();
                }
            }
        });
        addActor(sptClose);
    }


    /**
     * Every removal path, including the close sprite, also takes the backdrop off the stage.
     */
    @Override
    public boolean remove() {
        if (bgDialog != null)
            bgDialog.remove();

        return super.remove();
    }


}
