/*
 * Entry button to the corona section, which opens only once the super shop's reached level is at
 * least openLevel (8). When the section first becomes available, the icon plays a one-off intro
 * animation, and a stored user flag stops it from playing again. Touching the button either
 * switches to the corona screen behind a loading dialog or shows an OK dialog saying at which
 * level the section opens.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.LoadingDialog;
import ir.valdarix.asghari.base.OkDialog;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.corona.CoronaScreen;
import ir.valdarix.asghari.tools.Farsi;

public class CoronaButton extends Sprite2{
    private Image imgCorona;
    /**
     * The super shop level needed both for the intro animation and for entering the section.
     */
    private int openLevel=8;
    public CoronaButton(float x, float y) {
        super(x, y, MyGdxGame.game.asset.textureAtlas.findRegion("corona_button"));
        registerTouchArea();
        imgCorona=new Image(MyGdxGame.game.asset.textureAtlas.findRegion("corona"));
        // The icon rotates and scales around its middle.
        imgCorona.setOrigin(Align.center);
        imgCorona.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(imgCorona);

        // One-time intro animation when the corona section is first unlocked
        if (MyGdxGame.game.gameData.getShopInt("super", "level")>=openLevel  && !MyGdxGame.game.gameData.getUserBoolean("coronaActive") && MyGdxGame.game.gameData.getShopInt("super", "level")>1) {
            // The flag is stored as soon as the animation is scheduled, so any later construction
            // skips it.
            MyGdxGame.game.gameData.putUser("coronaActive", true);

            // 0.5 s after construction the icon makes two full clockwise turns (-720 degrees) over
            // 2.5 s. In parallel it moves to the screen centre and back, and scales to 3x and
            // back. Each of these takes 0.5 + 1.5 + 0.5 = 2.5 s, so all three end together.
            imgCorona.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    imgCorona.addAction(Actions.rotateBy(-720, 2.5f));
                    // Converted when the action runs, from the button's position at that moment,
                    // so the icon lands at the middle of the virtual screen.
                    Vector2 vector2 = stageToLocalCoordinates(new Vector2(MyGdxGame.V_WIDTH / 2.0f, MyGdxGame.V_HEIGHT / 2.0f));
                    imgCorona.addAction(Actions.sequence(
                            Actions.moveToAligned(vector2.x, vector2.y, Align.center, 0.5f),
                            Actions.delay(1.5f),
                            Actions.moveToAligned(getWidth() / 2, getHeight() / 2, Align.center, 0.5f)
                    ));

                    imgCorona.addAction(Actions.sequence(
                            Actions.scaleTo(3,3,0.5f),
                            Actions.delay(1.5f),
                            Actions.scaleTo(1,1,0.5f)
                    ));
                }
            })));

        }



    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {

        if (InputEvent.Type.touchDown == event.getType()) {
            setTransform(true);
            setScale(1.1f);
        }

        if (InputEvent.Type.touchUp == event.getType()) {

            setTransform(false);
            setScale(1);

            if (MyGdxGame.game.gameData.getShopInt("super", "level")>=openLevel) {
        // The loading dialog is shown first and the screen switch follows 0.2 s later. The corona
        // screen is constructed before the current screen is disposed.
        BaseScreen.inc.hud.addActor(new LoadingDialog());

        BaseScreen.inc.hud.addAction(Actions.delay(.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                CoronaScreen coronaScreen = new CoronaScreen();
                MyGdxGame.game.getScreen().dispose();
                MyGdxGame.game.setScreen(coronaScreen);
            }
        })));

    }
    else {
        // The message joins two text pieces, with openLevel between them in Farsi digits and
        // padded by spaces.
        OkDialog dialog = new OkDialog(Farsi.Text("باز می شود") + Farsi.num2farsi(" " + openLevel + " ") + Farsi.Text("این بخش در مرحله"), Farsi.Text("باشه"), null);
        dialog.enableBg = true;
        dialog.showDialog(BaseScreen.inc.hud);
    }
    }

    return super.onTouch(event, x, y, pointer);
        }


    }
