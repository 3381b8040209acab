/*
 * Makes a draggable thermometer that measures waiting customers who are unmasked and not yet
 * marked healthy. While it is held, the nearest overlapping customer gets startCheckingCrona with
 * the configured time and has its wait bar paused, while the LED blinks and beeps. Releasing it
 * cancels that customer's check, resumes the wait bar, slides the thermometer home and resets its
 * texture and LED. showResult shows the outcome as a steady green or red LED.
 */
package ir.valdarix.asghari.pizza;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class Thermometer extends Sprite2 {

    private float fixX, fixY;
    private Image led;
    /**
     * Passed to startCheckingCrona for the selected customer.
     */
    private int time;

    public Thermometer(float x, float y, String strRegion, int time) {
        // Atlas index 0 is the resting picture and index 1 the picture while held.
        super(x, y, BaseScreen.inc.atlas.findRegion(strRegion, 0));

        this.time = time;
        fixX = x;
        fixY = y;

        registerTouchArea();
        setName(strRegion);
        led = new Image(BaseScreen.inc.atlas.findRegion("led"));
        // The LED is a fixed offset inside the thermometer and stays hidden until blinking starts.
        led.setPosition(42, 82.5f);
        led.setColor(Color.valueOf("fecc35"));
        led.setVisible(false);
        addActor(led);
    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {

        // Collision runs on every event type before this event moves the sprite, so it uses the
        // previous position.
        PizzaCustomer myCollision = checkCollision(this);

        if(InputEvent.Type.touchDown == event.getType()) {
            // Adding to the stage root lifts the thermometer above every layer while held; on
            // release it goes back to playLayer.
            getStage().addActor(this);
            setTextureRegion(BaseScreen.inc.atlas.findRegion(getName(), 1));
            // Held 50 pixels above the finger so it stays visible.
            setPosition(event.getStageX(), event.getStageY() + 50, Align.center);
        }
        if(InputEvent.Type.touchDragged == event.getType()) {
            setPosition(event.getStageX(), event.getStageY() + 50, Align.center);
        }
        if(InputEvent.Type.touchUp == event.getType()) {
            if(myCollision != null) {
                // Release cancels the check, so measuring only continues while the thermometer is
                // held over the customer.
                myCollision.waitBar.stop = false;
                myCollision.removeCheckingCrona();
            }
            BaseScreen.inc.stage.playLayer.addActor(this);
            returnToPlace();
        }

        return super.onTouch(event, x, y, pointer);
    }

    private void returnToPlace() {
        led.clearActions();
        // Duration is the centre distance times 0.0002 seconds; for example, 500 pixels gives 0.1
        // seconds.
        float speed = Math.abs(Tools.distance(new Vector2(getX(Align.center), getY(Align.center)), new Vector2(fixX, fixY))) * 0.0002f;
        addAction(Actions.sequence(
                Actions.moveToAligned(fixX, fixY, Align.center, speed),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // After the slide, the texture, exact position and LED are restored to
                        // their resting state.
                        setTextureRegion(BaseScreen.inc.atlas.findRegion(getName(), 0));
                        setPosition(fixX, fixY, Align.center);
                        led.setColor(Color.valueOf("fecc35"));
                        led.setVisible(false);
                        led.clearActions();
                    }
                })));

    }

    private PizzaCustomer checkCollision(Thermometer drag) {
        List<PizzaCustomer> collisionList = new ArrayList<>();
        for (int i = 0; i < PizzaCustomer.pizzaCustomer.length; i++) {
            PizzaCustomer customer = PizzaCustomer.pizzaCustomer[i];
            if(customer != null) {
                if (customer.isWaiting && !customer.isMasked() && (!customer.isHealth)) {
                    if (drag.getUpdateRectangle().overlaps(customer.getUpdateRectangle())) {
                        collisionList.add(customer);
                    }
                }
            }
        }
        //calculate distances
        float minDistant = 1000f;
        PizzaCustomer collision = null;
        for (int i = 0; i < collisionList.size(); i++) {
            PizzaCustomer customer = collisionList.get(i);
            float distance = Tools.distance(new Vector2(drag.getX(), drag.getY()), new Vector2(customer.getX(), customer.getY()));
            if(distance < minDistant) {
                minDistant = distance;
                collision = customer;
            }
        }
        // Every other customer loses any running check, and its wait bar resumes unless touch is
        // disabled.
        for (int i = 0; i < PizzaCustomer.pizzaCustomer.length; i++) {
            PizzaCustomer customer = PizzaCustomer.pizzaCustomer[i];
            if(customer != null) {
                if(collision != customer) {
                    customer.removeCheckingCrona();
                    if(!Sprite2.touchDisabled)
                        customer.waitBar.stop = false;
                }
            }
        }
        // Runs on every event while over a customer, so startLED has to ignore repeat calls.
        if(collision != null) {
            collision.startCheckingCrona(this, time);
            startLED();
            collision.waitBar.stop = true;
        }
        else {
            led.clearActions();
        }

        return collision;
    }

    private void startLED() {
        // Returns early while blinking so that repeated calls do not stack loops.
        if(led.hasActions())
            return;
        led.setColor(Color.valueOf("fecc35"));
        // Toggles every 0.1 seconds with a beep on each toggle, so one full on-off blink takes 0.2
        // seconds.
        led.addAction(Actions.forever(Actions.delay(0.1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                led.setVisible(!led.isVisible());
                float volume = MyGdxGame.game.gameData.getUserFloat("sound");
                MyGdxGame.game.asset.sounds.get("thermometer.mp3").play(volume);
            }
        }))));
    }

    /**
     * Stops the blinking and shows a steady result colour; it also sets the shared droped flag.
     */
    public void showResult(boolean isHealthy){
        Sprite2.droped = true;
        led.clearActions();
        led.setVisible(true);
        led.setColor(isHealthy ? Color.GREEN : Color.RED);
    }
}
