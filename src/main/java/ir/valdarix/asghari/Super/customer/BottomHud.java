/*
 * Fixed blue Window panel, 700 by 145, centred at the bottom of the virtual screen and hung 5
 * units below it; disabled touch lets taps pass through.
 */
package ir.valdarix.asghari.Super.customer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;

public class BottomHud extends Window {
    public BottomHud(){
        super("", MyGdxGame.game.asset.skin,"custom");

        setSize(700,145);
        setPosition(MyGdxGame.V_WIDTH/2,-5,Align.bottom);
        setKeepWithinStage(false);
        setColor(Color.valueOf("568bc2"));
        setTouchable(Touchable.disabled);
        setTransform(false);
    }
}
