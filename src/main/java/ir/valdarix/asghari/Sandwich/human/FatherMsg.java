/*
 * Speech bubble for the father character. A window grows from zero scale around the right-aligned
 * message. When that 0.3-second grow ends, the father figure is created behind the bubble and
 * swings upright with an elastic rotation while scaling to 0.9. setMsg can be called again to swap
 * the text, with a fade-in and a brown-then-white flash. The group moves itself to the front of
 * its parent on every frame.
 */
package ir.valdarix.asghari.Sandwich.human;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.tools.Farsi;

public class FatherMsg extends Group{
    private Window window=new Window("", MyGdxGame.game.asset.skin,"msg");
    private Table table;
    private Label label;
    public FatherMsg(String msg){
        window.setClip(false);
        window.setMovable(false);
        window.setTransform(true);
        window.setKeepWithinStage(false);
        table = new Table();
        label = new Label("",new Label.LabelStyle(MyGdxGame.game.asset.font24, Color.BLACK));
        setMsg(msg);
        label.setAlignment(Align.right, Align.right);
        // The size comes from the first message's preferred size plus a 20-unit margin; later
        // setMsg calls do not resize the window.
        window.setSize(label.getPrefWidth()+20,label.getPrefHeight()+20);
        table.add(label).right();
        window.add(table);
        // The bottom origin makes the scale-up grow from the bubble's bottom edge, which sits at
        // the group's origin.
        window.setOrigin(Align.bottom);
        window.setPosition(0,0,Align.bottom);
        window.setScale(0);
        addActor(window);
        window.addAction(Actions.sequence(
                Actions.scaleTo(1,1,.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Once fully grown, the window no longer needs its own transform for
                        // scaling, so transform is switched off.
                        window.setClip(false);
                        window.setTransform(false);
                        Human father=new Human("father",0);
                        father.setTransform(true);
                        father.setPosition(0,30,Align.bottom);
                        addActor(father);
                        father.setOrigin(Align.bottom);
                        father.setScale(0);
                        father.setRotation(90);
                        // toBack puts the figure behind the window inside this group, so the
                        // bubble stays on top.
                        father.toBack();
                        father.addAction(Actions.parallel(
                                        Actions.rotateTo(0,1.1f, Interpolation.elasticOut),
                                        Actions.scaleTo(.9f,.9f,.7f)
                                )
                        );
                    }
                })
        ));
    }

    public void setMsg(String msg) {
        label.setText(Farsi.Text(inverse(msg)));
        // Alpha is zeroed first so the fade-in starts from fully transparent.
        label.setColor(0,0,0,0);
        label.addAction(Actions.fadeIn(.7f));
        table.addAction(Actions.sequence(
                Actions.color(Color.BROWN,.2f),
                Actions.color(Color.WHITE,.2f)));
    }

    /**
     * Reverses line order, so "a\nb\nc" becomes "c\nb\na" with no trailing newline; a string with
     * no newline comes back unchanged.
     */
    private String inverse(String str){
        String[] strs=str.split("\n");
        String ans="";
        for(int i=1;i<=strs.length;i++){
            ans+=strs[strs.length-i];
            if(strs.length>i)
                ans+="\n";
        }
        return ans;
    }

    @Override
    public void act(float delta) {
        // Calling toFront every frame keeps the bubble above siblings that are added after it.
        toFront();
        super.act(delta);
    }
}
