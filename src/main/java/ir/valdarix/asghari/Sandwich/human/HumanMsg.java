/*
 * Gold speech-bubble window with a down arrow, popping up from zero scale in 0.2 seconds.
 * percentPosition places the arrow that percent of the way across the bubble. When attached, the
 * bubble is shifted so the arrow lands at the parent's horizontal centre, 20 units below the
 * parent's top. Text lines are reversed, and non-English text also passes through Farsi.Text.
 */
package ir.valdarix.asghari.Sandwich.human;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.tools.Farsi;

public class HumanMsg extends Window {
    private Image arrow;
    private float percentPosition;
    public HumanMsg(String message,float percentPosition,boolean isEnglish) {
        super("", MyGdxGame.game.asset.skin,"msg");
        this.percentPosition=percentPosition;
        setClip(false);
        setMovable(false);
        setTransform(true);
        setKeepWithinStage(false);
        arrow=new Image(MyGdxGame.game.asset.textureAtlas.findRegion("arrow_down"));
        Label lblMessage;
        if(isEnglish)
            lblMessage=new Label(inverse(message),new Label.LabelStyle(MyGdxGame.game.asset.font24,Color.BLACK));
        else
            lblMessage=new Label(Farsi.Text(inverse(message)),new Label.LabelStyle(MyGdxGame.game.asset.font24,Color.BLACK));

        lblMessage.setAlignment(Align.right);

        setSize(lblMessage.getPrefWidth()+20,lblMessage.getPrefHeight()+20);
        // The arrow's top edge is placed at y 3.5, so it hangs below the bubble. For example,
        // width 200 at 30 percent puts it at x 60.
        arrow.setPosition(getWidth()*percentPosition/100,3.5f,Align.top);
        addActor(arrow);
        Table table = new Table();
        table.add(lblMessage).right();

        add(table);
        setColor(Color.GOLD);
        setOrigin(Align.bottom);
        // This replaces the bottom origin set just above, so the pop-up scales around the arrow's
        // lower-left corner.
        setOrigin(arrow.getX(),arrow.getY());
        setScale(0);
        addAction(Actions.sequence(
                Actions.scaleTo(1,1,.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setClip(false);
                        setTransform(false);
                    }
                })
        ));
    }

    @Override
    protected void setParent(Group parent) {
        if(parent!=null){
            // Aligns the arrow with the parent's centre. For example, parent width 400 and bubble
            // width 200 at 30 percent give x = 200 - 60 = 140. A null parent on removal leaves the
            // position unchanged.
            setPosition(parent.getWidth()/2 - (getWidth()*percentPosition/100),parent.getHeight()-20);
        }
        super.setParent(parent);
    }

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
    public void setColor(Color color) {
        super.setColor(color);
        arrow.setColor(color);
    }
}
