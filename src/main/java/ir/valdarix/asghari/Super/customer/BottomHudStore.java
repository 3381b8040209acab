/*
 * Green bottom panel, 20 units wider than the virtual screen so it covers both edges, 110 high, 5
 * below the bottom; it ignores touches.
 */
package ir.valdarix.asghari.Super.customer;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;

public class BottomHudStore extends Window {
    public BottomHudStore(){
        super("", MyGdxGame.game.asset.skin,"custom");

        setSize(MyGdxGame.V_WIDTH+20,110);
        setPosition(MyGdxGame.V_WIDTH/2,-5,Align.bottom);
        setKeepWithinStage(false);
        setColor(.5f,.65f,.31f,1);
        setTouchable(Touchable.disabled);
    }
}
