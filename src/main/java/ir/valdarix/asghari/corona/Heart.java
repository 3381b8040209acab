/*
 * Row of five heart images used as the player's lives. A heart counts as full while its color is
 * white and as empty once tinted gray. removeHealth empties hearts from index 0 upward and asks
 * the HUD for the finish dialog when the last one goes. addHealth refills the highest empty index,
 * using a big heart that pops up at screen center and flies into the slot.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;

public class Heart extends Group {
    private Image[] hearts;

    public Heart() {
        hearts = new Image[5];
        setTransform(false);
        setTouchable(Touchable.disabled);

        for (int i = 0; i < hearts.length; i++) {
            hearts[i] = new Image(CoronaScreen.ins.atlas.findRegion("heart"));
            // Hearts run leftward in 65 px steps: index 0 at x 0, index 4 at x -260.
            hearts[i].setPosition(i*-65, 0, Align.center);
            addActor(hearts[i]);
        }
    }

    /**
     * Returns false when all five hearts are white. The chosen slot turns white only when its
     * fly-in animation ends, about 1 s later.
     */
    public boolean addHealth(){
        for(int i = hearts.length-1; i>=0; i--){
            if(!hearts[i].getColor().equals(Color.WHITE)){

                CoronaScreen.ins.sounds.get("new_heart.mp3").play(CoronaScreen.ins.soundVolume);

                final int finalI = i;
                // The slot center is converted to stage coordinates because the big heart is added
                // to the HUD rather than to this group.
                Vector2 vector2 = new Vector2(hearts[i].getX(Align.center), hearts[i].getY(Align.center));
                localToStageCoordinates(vector2);

                final Image bigHeart = new Image(CoronaScreen.ins.atlas.findRegion("big_heart"));
                bigHeart.setOrigin(Align.center);
                bigHeart.setScale(0);
                bigHeart.setPosition(MyGdxGame.V_WIDTH * .5f, MyGdxGame.V_HEIGHT * .5f, Align.center);
                CoronaScreen.ins.hud.addActor(bigHeart);

                // The big heart pops from scale 0 to 1 over 0.7 s, then shrinks to a quarter while
                // moving onto the slot in 0.3 s.
                bigHeart.addAction(Actions.sequence(Actions.scaleTo(1, 1, .7f , new Interpolation.ElasticOut(2, 5, 10, 1.5f)),
                        Actions.parallel(Actions.moveToAligned(vector2.x, vector2.y, Align.center, .3f), Actions.scaleTo(.25f, .25f, .3f)),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                bigHeart.remove();

                                hearts[finalI].setColor(Color.WHITE);
                            }
                        })));
                return true;
            }
        }

        return false;
    }

    /**
     * Example: with hearts 0 and 1 already gray, a call grays heart 2 and returns true. Graying
     * heart 4 also opens the finish dialog. Returns false when no heart is white.
     */
    public boolean removeHealth(){
        for(int i = 0; i<hearts.length; i++){
            if(hearts[i].getColor().equals(Color.WHITE)){
                hearts[i].setColor(Color.GRAY);

                if(i == hearts.length-1){
                    CoronaScreen.ins.hud.createFinishDialog();
                }

                return true;
            }
        }

        return false;
    }

}
