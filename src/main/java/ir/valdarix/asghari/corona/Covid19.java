/*
 * Shows a centred white label at a given point. setText swaps the text and makes the group pop
 * from half size back to full size over 0.1 times slowDeltaTime seconds, for example 0.05 s when
 * slowDeltaTime is 0.5.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class Covid19 extends Group {
    private Label label;

    public Covid19(float x,float y,String text){
        setPosition(x,y);

        label = new Label(text,new Label.LabelStyle(CoronaScreen.ins.font,Color.WHITE));
        label.setAlignment(Align.center);
        // Aligns the label text to the centre both as a whole and line by line.
        label.setAlignment(Align.center,Align.center);
        label.setPosition(0,0,Align.center);
        addActor(label);
    }

    public void setText(String text) {
        label.setText(text);
        setScale(0.5f);
        addAction(Actions.scaleTo(1,1,CoronaStage.slowDeltaTime*0.1f));
    }
}
