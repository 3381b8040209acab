/*
 * Shows the player's coin total on a touchable pad that opens the shop. The label text is the
 * running display value: it is read back by converting its Farsi digits to Western ones and
 * parsing them. So addDisplayCoin changes only what is shown, not the stored "coin" value.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class Coins extends Sprite2 {

    public Label lblCoins;
    public Coins(float x, float y) {
        super(x, y, MyGdxGame.game.asset.textureAtlas.findRegion("coins_pad"));
        registerTouchArea();
        lblCoins = new Label("", new Label.LabelStyle(MyGdxGame.game.asset.font40, Color.WHITE));
        lblCoins.setPosition(100,25);
        // Seeded once from stored user data; later changes go through setDisplayCoin or
        // addDisplayCoin.
        setDisplayCoin(MyGdxGame.game.gameData.getUserInt("coin"));
        addActor(lblCoins);
    }

    /**
     * For example, a label showing 120 plus an amount of 30 gives 150, which is rendered again in
     * Farsi digits.
     */
    public void addDisplayCoin(int amount) {
        setDisplayCoin(getDisplayCoin() + amount);
    }

    public int getDisplayCoin()
    {
        return Integer.valueOf(Farsi.num2eng(lblCoins.getText().toString()));
    }

    public void setDisplayCoin(int coin) {
        lblCoins.setText(Farsi.num2farsi(String.valueOf(coin)));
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
            new Shop(null).showDialog(getStage());

        }
        return true;
    }
}
