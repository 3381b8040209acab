/*
 * Shows a settings dialog with two sliders, one for sound volume and one for music volume. Both
 * start from the saved user values and are kept in fields while the user drags. Music volume is
 * applied to the playing track at once, but neither value is saved or handed to the screen until
 * the close sprite is touched. showDialog can first add a dimmed full-screen backdrop, and the
 * overrides of setVisible and remove keep that backdrop in step with the dialog.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.Sprite2;

public class CoronaSettingDialog extends Dialog {

    /**
     * Read only inside showDialog, so it must be set before that call to have any effect.
     */
    public boolean enableBg = true;
    private float sound,music;
    /**
     * Stays null unless showDialog ran with enableBg true, which is why every use of it is
     * null-checked.
     */
    private Dialog bgDialog;

    private Sprite2 sptClose;


    public CoronaSettingDialog(float x, float y) {
        super("", MyGdxGame.game.asset.skin);

        setSize(600,370);
        setPosition(x,y, Align.center);

        setClip(false);
        setMovable(false);
        setTransform(false);
        setKeepWithinStage(false);

        sound = MyGdxGame.game.gameData.getUserFloat("sound");
        music = MyGdxGame.game.gameData.getUserFloat("music");

        final Slider sliderSound = new Slider(0,1,0.01f,false,MyGdxGame.game.asset.skin);
        sliderSound.setSize(250,sliderSound.getHeight());
        // With the width of 600, the slider's right edge sits at x=410 and its icon is centred at
        // x=500, just right of the slider.
        sliderSound.setPosition(getWidth()-190,250, Align.right);
        sliderSound.setValue(sound);
        addActor(sliderSound);
        sliderSound.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only the field changes here; the value is written to user data in the close
                // handler.
                sound = sliderSound.getValue();
            }
        });
        Image imgSound = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("sound"));
        imgSound.setPosition(getWidth()-100,250, Align.center);
        addActor(imgSound);

        final Slider sliderMusic = new Slider(0,1,0.01f,false,MyGdxGame.game.asset.skin);
        sliderMusic.setSize(250,sliderMusic.getHeight());
        sliderMusic.setPosition(getWidth()-190,100, Align.right);
        sliderMusic.setValue(music);
        addActor(sliderMusic);
        sliderMusic.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                music = sliderMusic.getValue();
                // The screen may have no music track loaded, so the live volume change is skipped
                // in that case.
                if(CoronaScreen.ins.music!=null)
                    CoronaScreen.ins.music.setVolume(music);
            }
        });
        Image imgMusic = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("music"));
        imgMusic.setPosition(getWidth()-100,100, Align.center);
        addActor(imgMusic);

        createCloseButton();
    }
    public void showDialog(Stage stage){
        if(enableBg) {
            bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
            // The backdrop is 50 larger than the stage and centred on it, so it overhangs each
            // edge by 25.
            bgDialog.setSize(stage.getWidth() + 50, stage.getHeight() + 50);
            bgDialog.setPosition(stage.getWidth()/2, stage.getHeight()/2, Align.center);
            bgDialog.setColor(0, 0, 0, 0.5f);
            bgDialog.setTransform(false);
            stage.addActor(bgDialog);
        }
        // This dialog is added after the backdrop, so it is drawn on top of it.
        stage.addActor(this);
    }

    @Override
    public void setVisible(boolean visible) {
        if(bgDialog != null) bgDialog.setVisible(visible);
        super.setVisible(visible);
    }

    private void createCloseButton() {
        // The close sprite is placed at (width, height), the dialog's top-right corner.
        sptClose = new Sprite2(getWidth(), getHeight(), MyGdxGame.game.asset.skin.getRegion("close"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 item) {
                if (InputEvent.Type.touchDown == event.getType()) {
                    MyGdxGame.game.gameData.putUser("sound", sound,false);
                    MyGdxGame.game.gameData.putUser("music", music,true);

                    // Both volumes are copied to the screen only on close, so sound effects use
                    // the new level only after the dialog is dismissed.
                    CoronaScreen.ins.soundVolume = sound;
                    CoronaScreen.ins.musicVolume = music;

                    // Calls the override below, so the backdrop is removed as well.
                    remove();
                }
            }
        });
        addActor(sptClose);
    }

    @Override
    public boolean remove() {
        // The backdrop is a separate stage actor and is not a child of this dialog, so it has to
        // be removed explicitly.
        if(bgDialog!=null)
            bgDialog.remove();

        return super.remove();
    }
}
