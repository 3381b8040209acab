/*
 * Stage character drawn from a characters-atlas region, with layered lip, optional looping eye and
 * mask images, and a speech bubble. Characters stand at a slot index: -1 is off-screen left, 0 to
 * 3 map to fixed x positions, and 4 is off-screen right. move() walks the character there with
 * HumanMoveAction, which calls onFinish on arrival so an exiting character can remove itself. The
 * static humans map lets setHumansColor tint the named story characters together.
 */
package ir.valdarix.asghari.Sandwich.human;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.customer.Eye;
import ir.valdarix.asghari.base.Sprite2;

import java.util.HashMap;
import java.util.Map;

public class Human extends Sprite2 implements HumanMoveAction.IAction{
    public static final float LeftX=-200;
    public static final float RightX=1700;
    public static float Y=300;
    /**
     * x positions for slots 0 to 3; together with -1 and 4, these are the only valid posIndex
     * values.
     */
    public static final float[]pX={
            330,
            580,
            830,
            1080,
    };
    /**
     * Per-name y offsets: [0] is the eye height and [1] the lip height, with the mask 10 units
     * above the lip. Every image name passed to the constructor needs an entry, because setLip
     * reads it.
     */
    private  static final Map<String,int[]>pos=new HashMap<String,int[]>(){
        {
            put("customer0",new int[]{192,145});
            put("customer1",new int[]{167,127});
            put("customer2",new int[]{180,135});
            put("customer3",new int[]{180,136});
            put("customer4",new int[]{185,150});
            put("workman",new int[]{168,135});
            put("asghari",new int[]{202,150});
            put("asghari_aroosi",new int[]{202,150});
            put("father",new int[]{217,167});
            put("mehrdad",new int[]{192,146});
            put("shadi",new int[]{202,159});
            put("shadi_aroosi",new int[]{213,170});
            put("police",new int[]{207,167});
        }
    };
    /**
     * Registry keyed by name; setHumansColor reads only the father, shadi, asghari, mehrdad and
     * police entries.
     */
    public static Map<String,Human>humans=new HashMap<>();
    public int posIndex=-1;
    private Eye eye;
    private Image imgMask;
    private Image lip;
    private HumanMsg msg;

    public boolean removeAfterExit;

    public Human(String imageName, int posIndex){
        super(0,0,MyGdxGame.game.asset.charactersAtlas.findRegion(imageName));
        setName(imageName);
        position(posIndex);
        // The lip is added before any eye, so the eye draws above it.
        setLip("happy");
        Array<TextureAtlas.AtlasRegion>eyes=MyGdxGame.game.asset.charactersAtlas.findRegions(imageName+"eye");
        if(eyes.size>0){
            // Ping-pong looping plays the frames forward then backward, e.g. with 4 frames
            // 0,1,2,3,2,1,0, at 0.03 s each.
            Animation animation=new Animation(.03f, eyes);
            animation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
            eye=new Eye(new Vector2(getWidth()/2,pos.get(getName())[0]),animation,true);
            addActor(eye);
        }
    }
    public boolean isMasked(){
        return imgMask!=null;
    }
    /**
     * Returns true only when the mask state actually changes; requesting the current state returns
     * false.
     */
    public boolean setMask(boolean masked){
        if(masked){
            if(imgMask==null){
                imgMask=new Image(MyGdxGame.game.asset.charactersAtlas.findRegion("mask",2));
                imgMask.setPosition(getWidth()/2, pos.get(getName())[1]+10, Align.center);
                addActor(imgMask);
                return true;
            }
        }
        else if(imgMask!=null) {
            imgMask.remove();
            imgMask=null;
            return true;
        }
        return false;
    }
    public void setCloth(String clothName){
        setTextureRegion(MyGdxGame.game.asset.charactersAtlas.findRegion(getName()+"_"+clothName));
    }
    /**
     * posIndex changes at once, before arrival. The walk starts from the current x, and any open
     * bubble is cleared.
     */
    public void move(int posIndex){
        this.posIndex=posIndex;
        float destinationX=getPositionByIndex(posIndex);
        toBack();
        addAction(new HumanMoveAction(getX(),destinationX,this));
        removeMsg();
    }
    public void position(int posIndex){
        this.posIndex=posIndex;
        setPosition(getPositionByIndex(posIndex),Y);
    }
    /**
     * Maps a slot to x, e.g. 2 gives 830, -1 gives -200 and 4 gives 1700.
     */
    private float getPositionByIndex(int posIndex){
        if(posIndex==-1) {
            return LeftX;
        }
        else if(posIndex==4) {
            return RightX;
        }else {
            return pX[posIndex];
        }
    }
    /**
     * The old lip is removed so only one lip exists. When a mask is present, the new lip is
     * inserted before it so the mask stays on top.
     */
    public void setLip(String imageName){
        if(lip!=null) {
            lip.remove();
        }
        lip=new Image( MyGdxGame.game.asset.charactersAtlas.findRegion(getName()+imageName));
        lip.setName(imageName);
        lip.setPosition(getWidth()/2, pos.get(getName())[1], Align.center);
        if(imgMask!=null) {
            addActorBefore(imgMask, lip);
        }
        else {
            addActor(lip);
        }
    }

    public void removeMsg(){
        if(msg!=null) {
            msg.remove();
        }
    }

    /**
     * The arrow sits 30 percent across the bubble at slot 0, 70 percent at slot 3, and 50 percent
     * elsewhere. Any previous bubble is removed first.
     */
    public HumanMsg addMsg(String msgText) {
        toFront();
        removeMsg();
        float msgPos=50;
        if(posIndex==0)
            msgPos=30;
        if(posIndex==3)
            msgPos=70;
        msg = new HumanMsg(msgText,msgPos,false);
        addActor(msg);
        return msg;
    }

    /**
     * English bubbles always centre the arrow at 50 percent, skip Farsi shaping and return
     * nothing.
     */
    public void addMsgEn(String msgText) {
        toFront();
        removeMsg();
        float msgPos = 50;
        msg = new HumanMsg(msgText,msgPos,true);
        addActor(msg);
    }

    @Override
    public void onFinish(HumanMoveAction humanMoveAction) {
        removeAction(humanMoveAction);
        if(posIndex==-1||posIndex==4){
            if(removeAfterExit){
                remove();
            }
        }
    }

    public static void setHumansColor(Color color) {
        if(humans.get("father")!=null)
            humans.get("father").image.setColor(color);
        if(humans.get("shadi")!=null)
            humans.get("shadi").image.setColor(color);
        if(humans.get("asghari")!=null)
            humans.get("asghari").image.setColor(color);
        if(humans.get("mehrdad")!=null)
            humans.get("mehrdad").image.setColor(color);
        if(humans.get("police")!=null)
            humans.get("police").image.setColor(color);
    }
}
