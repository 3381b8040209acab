/*
 * Bottom narration bar made of a translucent black window 100 units high across the virtual width,
 * a right-aligned white story label, and a next button. The button starts dimmed and untouchable.
 * activeButtonAfter brightens and enables it after a delay. One press calls
 * conversation.nextStep(), then disables and dims the button again, so each step needs a new
 * activeButtonAfter call.
 */
package ir.valdarix.asghari.Sandwich.human;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;

public class StoryWindow extends Group {
    private Label lblStory;
    private Image btnNextStep;
    private Window window;
    public StoryWindow(final Conversation conversation){
        setPosition(0,0);
        window = new Window("", MyGdxGame.game.asset.skin, "edit");
        window.setSize(MyGdxGame.V_WIDTH, 100);
        window.setColor(0,0,0,.7f);
        // With touch disabled, the window does not catch touches; they reach actors beneath it.
        window.setTouchable(Touchable.disabled);
        window.setMovable(false);
        window.setPosition(0,0);
        addActor(window);
        lblStory = new Label("",new Label.LabelStyle(MyGdxGame.game.asset.font26, Color.WHITE));
        lblStory.setAlignment(Align.right,Align.right);
        // The label's right edge sits 400 units in from the bar's right side, leaving room for the
        // button centred 200 units in.
        lblStory.setPosition(window.getWidth()-400,50,Align.right);
        addActor(lblStory);
        btnNextStep = new Image(MyGdxGame.game.asset.skin.getAtlas().findRegion("next_green"));
        btnNextStep.setColor(1,1,1,.5f);
        btnNextStep.setTouchable(Touchable.disabled);
        btnNextStep.setPosition(window.getWidth()-200, 50, Align.center);
        btnNextStep.setOrigin(Align.center);
        btnNextStep.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The button grows to 1.1 while pressed and scales around its centre origin.
                // touchDown returns true so touchUp is delivered and can restore the scale.
                btnNextStep.setScale(1.1f);
                conversation.nextStep();
                btnNextStep.setTouchable(Touchable.disabled);
                btnNextStep.setColor(1,1,1,.5f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                btnNextStep.setScale(1.0f);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(btnNextStep);

    }
    public void setMsg(String msg) {
        lblStory.setText(msg);
    }
    public void activeButtonAfter(float time){
        addAction(Actions.sequence(
                        Actions.delay(time>0?time+.3f:time),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                btnNextStep.setColor(1,1,1,1);
                                btnNextStep.setTouchable(Touchable.enabled);
                            }
                        })
                )
        );
    }
}
