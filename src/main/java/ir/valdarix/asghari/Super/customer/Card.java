/*
 * Card image that pops in at a point with an elastic scale from 0 to 1 over one second and a
 * sound, holding a price and tip. When remove() is called on it, it first puts a PopUpEarning at
 * its position on the market stage's bg2Layer.
 */
package ir.valdarix.asghari.Super.customer;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Super.SuperMarketStage;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.PopUpEarning;

public class Card extends Image{
    private int price;
    private int tip;

    public Card(float x, float y, int price, int tip){
        super(BaseScreen.inc.atlas.findRegion("card"));
        this.price=price;
        this.tip=tip;
        setPosition(x,y,Align.center);
        setScale(0);
        addAction(Actions.scaleTo(1,1,1, Interpolation.elasticOut));

        float volume= MyGdxGame.game.gameData.getUserFloat("sound");
        MyGdxGame.game.asset.sounds.get("s11.mp3").play(volume);
    }

    @Override
    public boolean remove() {
        SuperMarketStage superMarketStage= (SuperMarketStage) BaseScreen.inc.stage;
        superMarketStage.bg2Layer.addActor(new PopUpEarning(getX(),getY(),price,tip));
        return super.remove();
    }

}
