/*
 * Shows the missions button with a red badge of how many mission rewards are ready, and opens its
 * MainChallenge dialog on touch. The dialog is built once in the constructor, centred on the
 * virtual screen 30 units low, and reused on every tap; rows call updateCount after a claim to
 * refresh the badge.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.tools.Farsi;

public class ChallengeButton extends ButtonSprite {
    private Label lblCount;
    public MainChallenge mainChallenge;

    public ChallengeButton(float x, float y) {
        super(x, y, MyGdxGame.game.asset.textureAtlas.findRegion("challenge"));
        setName("challenge");

        mainChallenge = new MainChallenge(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f - 30, this);

        lblCount = new Label(Farsi.num2farsi(""), new Label.LabelStyle(MyGdxGame.game.asset.font40, Color.RED));
        lblCount.setAlignment(Align.bottom);
        lblCount.setPosition(15, -30, Align.bottom);
        addActor(lblCount);
        updateCount();

        registerTouchArea();

    }

    public void setLabelUp(){
        lblCount.setAlignment(Align.bottom);
        lblCount.setPosition(40, 60, Align.bottom);

    }

    public void updateCount(){

        // A count of zero or less shows empty text instead of a number.
        if (mainChallenge.countReady > 0)
            lblCount.setText(Farsi.num2farsi(mainChallenge.countReady+""));
        else
            lblCount.setText(Farsi.num2farsi(""));

    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        if (event.getType() == InputEvent.Type.touchDown){
            mainChallenge.showDialog(getStage());
        }
        // The event is still passed to ButtonSprite's own onTouch, and its result is returned.
        return super.onTouch(event, x, y, pointer);
    }
}
