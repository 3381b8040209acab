/*
 * Sprite2 button that can carry a centred white text label. It gives touch feedback: a click sound
 * and a 1.1 scale on press, and normal scale on release.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;

public class ButtonSprite extends Sprite2 {
    public Label label;

    public ButtonSprite(float x, float y, TextureRegion region) {
        super(x, y, region);
    }

    public ButtonSprite(float x, float y, String text, TextureRegion region, TouchListener Listener) {
        super(x, y, region, Listener);
        label = new Label(text, new Label.LabelStyle(MyGdxGame.game.asset.font24, Color.WHITE));
        // The label is a child of this sprite, so it is centred using the sprite's own width and
        // height.
        label.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(label);
    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        if (event.getType() == InputEvent.Type.touchDown) {
            float sound = MyGdxGame.game.gameData.getUserFloat("sound");
            // Plays the loaded s3.mp3 sound at the volume saved under the user's "sound" setting.
            MyGdxGame.game.asset.sounds.get("s3.mp3").play(sound);
            // A Group applies scale only while transform is enabled, so transform is turned on
            // during the press and off again on release.
            setTransform(true);
            setScale(1.1f);
        }
        if (event.getType() == InputEvent.Type.touchUp) {
            setTransform(false);
            setScale(1);
        }
        return true;
    }
}
