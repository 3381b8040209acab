/*
 * Shows the player's gem total on a touchable pad that opens the shop. The label text is the
 * running display value: it is read back by converting its Farsi digits to Western ones and
 * parsing them. So addDisplayGem changes only what is shown, not the stored "gem" value.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class Gems extends Sprite2 {
    public Label lblGems;
    public Gems(float x, float y) {
        super(x, y, MyGdxGame.game.asset.textureAtlas.findRegion("gems_pad"));
        registerTouchArea();
        lblGems = new Label("", new Label.LabelStyle(MyGdxGame.game.asset.font40, Color.WHITE));
        lblGems.setPosition(100,25,Align.left);
        // Seeded once from stored user data; later changes go through setDisplayGem or
        // addDisplayGem.
        setDisplayGem(MyGdxGame.game.gameData.getUserInt("gem"));
        addActor(lblGems);
    }

    /**
     * For example, a label showing 12 plus an amount of -2 gives 10, which is rendered again in
     * Farsi digits.
     */
    public void addDisplayGem(int amount) {
        setDisplayGem(getDisplayGem() + amount);
    }

    public int getDisplayGem()
    {
        return Integer.valueOf(Farsi.num2eng(lblGems.getText().toString()));
    }

    public void setDisplayGem(int gem) {
        lblGems.setText(Farsi.num2farsi(String.valueOf(gem)));
    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        if (event.getType() == InputEvent.Type.touchDown) {
            float soundVolume = MyGdxGame.game.gameData.getUserFloat("sound");
            MyGdxGame.game.asset.sounds.get("s3.mp3").play(soundVolume);
            setTransform(true);
            setScale(1.05f);

        }
        if (event.getType() == InputEvent.Type.touchUp) {
            setTransform(false);
            setScale(1);
            new Shop(null).showDialog(BaseScreen.inc.hud);
        }
        return true;
    }
}
