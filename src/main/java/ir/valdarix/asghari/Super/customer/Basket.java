/*
 * Basket is the shopping basket that sits inside a Note. addGoods flies a goods image from a
 * screen point into it, adds the price to total when it lands, and stacks it inside at a random x.
 * Taps go to onTouch, which reads the HUD's dashboard flag and note state. When the order is
 * complete, the basket moves from the note to the customer, drops into the stage's customerLayer,
 * and pays total through note.customer.getMoney. Otherwise a tap switches the HUD to the store or
 * to the dashboard.
 */
package ir.valdarix.asghari.Super.customer;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Super.SuperMarketHud;
import ir.valdarix.asghari.Super.SuperMarketStage;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Tools;

import java.util.Random;

public class Basket extends Sprite2 {
    private Note note;
    /**
     * Sum of prices of goods that have landed; goods still in flight are not counted yet.
     */
    public int total;
    private SuperMarketHud superMarketHud;
    private Image basket_back;
    public Basket(Note note) {
        super(0,0, BaseScreen.inc.atlas.findRegion("basket"));
        this.note=note;
        setName("basket");
        superMarketHud= (SuperMarketHud) BaseScreen.inc.hud;
        setTransform(true);
        setOrigin(Align.center);
        setScale(.5f);
        // Local position inside the note, since Note.addBasket adds the basket as the note's
        // child.
        setPosition(-100,65,Align.center);
        registerTouchArea();

        basket_back=new Image(BaseScreen.inc.atlas.findRegion("basket_back"));
        basket_back.setPosition(getWidth()/2,getHeight()/2-42,Align.center);
        addActor(basket_back);
        basket_back.toBack();
    }
    /**
     * fromXY must be in screen coordinates and is overwritten in place with stage coordinates.
     */
    public void addGoods(Vector2 fromXY, String name, final int price){
        getStage().screenToStageCoordinates(fromXY);
        final Image goods=new Image(BaseScreen.inc.atlas.findRegion(name));
        goods.setPosition(fromXY.x,fromXY.y,Align.center);
        getStage().addActor(goods);

        // getX is relative to the parent note, so the note converts the basket centre to stage
        // coordinates.
        Vector2 toXY=new Vector2(getX(Align.center),getY(Align.center));
        note.localToStageCoordinates(toXY);
        // Duration is 0.0004 s per unit of distance, so a 500-unit flight takes 0.2 s.
        float duration= Math.abs(Tools.distance(fromXY,toXY))*.0004f;

        // A separate action, so the shrink runs alongside the move rather than before it.
        goods.addAction(Actions.scaleTo(.5f,.5f,duration));
        goods.addAction(Actions.sequence(
            Actions.moveTo(toXY.x,toXY.y, duration),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    total+=price;
                    // Back at scale 1 because it becomes a child of the basket, which is itself
                    // drawn at scale 0.5.
                    goods.setScale(1);
                    int minX= (int) (goods.getWidth()/2)+30;
                    int maxX= (int) (getWidth()-goods.getWidth()/2-30);
                    // The x is local to the basket once the goods are added below, with a 30-unit
                    // margin each side. With basket width 300 and goods width 80, minX is 70 and
                    // maxX is 230. nextInt needs maxX greater than minX.
                    goods.setPosition(new Random().nextInt(maxX-minX)+minX,5,Align.bottom);
                    // put the goods right behind the shortest item that is taller than it
                    int childCount=getChildren().size;
                    Actor lowest=null;
                    // Children 1000 units tall or more are never chosen.
                    float lowestHeight=1000;
                    for(int i=0;i<childCount;i++){
                        // Skips the sprite's own image and the back layer; a candidate must be
                        // strictly taller than the new goods.
                        if(getChildren().get(i)!=image&&getChildren().get(i)!=basket_back&&  getChildren().get(i).getHeight()>goods.getHeight()  && getChildren().get(i).getHeight()<lowestHeight){

                                lowest=getChildren().get(i);
                                lowestHeight=getChildren().get(i).getHeight();
                        }
                    }
                    if(lowest!=null){
                        // Inserts the goods just after that item in child order, so it draws over
                        // it.
                        addActorAfter(lowest,goods);
                    }
                    else{
                        addActor(goods);
                        goods.toBack();
                    }
                    // Goods sent toBack went below the back layer, so the back layer is pushed
                    // down again.
                    basket_back.toBack();

                }
            })
        ));
    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        if (event.getType() == InputEvent.Type.touchDown) {

            // The click sound plays on every touch-down, whatever branch follows.
            float volume= MyGdxGame.game.gameData.getUserFloat("sound");
            MyGdxGame.game.asset.sounds.get("s1.mp3").play(volume);

            if(superMarketHud.dashboard){
                if(note.isOrderComplete()){
                    note.customer.unregisterTouchArea();
                    // The basket stops taking taps too, so the handover runs only once.
                    unregisterTouchArea();
                    note.customer.waitBar.stop=true;
                    // Re-parents the basket to the top of the current stage at the same visual
                    // spot, so it can leave the note.
                    final Vector2 vector=new Vector2(getX(Align.center),getY(Align.center));
                    note.localToStageCoordinates(vector);
                    setPosition(vector.x,vector.y,Align.center);
                    getStage().addActor(this);
                    // Target x is the customer's centre and y is 400, in the market stage's
                    // coordinates. Going through screen space converts it into the basket's
                    // current stage.
                    final Vector2 to=new Vector2(note.customer.getX(Align.center),400);
                    final SuperMarketStage superMarketStage= (SuperMarketStage) BaseScreen.inc.stage;
                    superMarketStage.stageToScreenCoordinates(to);
                    getStage().screenToStageCoordinates(to);
                    float duration= Math.abs(Tools.distance(vector,to))*.0004f;

                    addAction(Actions.sequence(
                            Actions.moveToAligned(to.x,to.y,Align.center,duration  ),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Converts back into the market stage so the basket can join
                                    // customerLayer without jumping.
                                    getStage().stageToScreenCoordinates(to);
                                    superMarketStage.screenToStageCoordinates(to);
                                    setPosition(to.x,to.y,Align.center);
                                    superMarketStage.customerLayer.addActor(Basket.this);
                                    // Drops to y 200 in 0.2 s, then removes itself and pays the
                                    // accumulated total.
                                    addAction(Actions.sequence(
                                        Actions.moveToAligned(to.x,200,Align.center,.2f),
                                            Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                remove();
                                                note.customer.getMoney(total);
                                            }
                                        })
                                    ));
                                }
                            })
                    ));
                }
                else if(superMarketHud.note.notes){
                    superMarketHud.goToStore();
                }
            }
            else{
                superMarketHud.goToDashboard();
            }

        }
        // Every event, touch-down or not, is also passed to Sprite2's handler.
        return super.onTouch(event, x, y, pointer);
    }
}
