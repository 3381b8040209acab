/*
 * Builds one mission row for a stored counter. The row shows value/maximum, the mission text and
 * the coin and gem reward, plus one of three states: a claimed label, a claim button once the
 * counter reaches the maximum, or a progress bar. The claimed state is stored as a boolean under
 * the counter key followed by the maximum, and the row keeps the key as its name and the maximum
 * as its tag so isReadyToTake can rebuild that key. Claiming updates saved coins and gems, the
 * HUD, and the parent Challenge's ready count and badge.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class ChallengeItem extends Sprite2 {

    private ButtonSprite btnGetReward;
    /**
     * Progress from 0 to 100, or -1 once the reward has been claimed.
     */
    public float percent;

    public ChallengeItem(final int maximum, final String keyValue, String mText,
                         final int rewardCoin, final int rewardGem, final Challenge challenge) {
        super(0, 0, MyGdxGame.game.asset.textureAtlas
                .findRegion("challenge_item"));
        setName(keyValue);
        setTag(maximum);
        setTransform(false);



        int valueInt = MyGdxGame.game.gameData.getUserInt(keyValue);

        // Computed before clamping; e.g. 7 of 10 gives 70, and 15 of 10 gives 150, cut to 100
        // while the shown count becomes 10/10.
        percent = ((valueInt / (maximum * 1f)) * 100);
        if (percent > 100){
            percent = 100;
        }
        if (valueInt > maximum) {
            valueInt = maximum;
        }

        Label points = new Label(valueInt + "/"
                + maximum, challenge.labelStylePer);
        points.setPosition(220, 25,
                Align.right);
        addActor(points);

        if (MyGdxGame.game.gameData.getUserBoolean(keyValue + "" + maximum)) {
            Label takenLabel = new Label(Farsi.Text("دریافت شده"), challenge.takenStyle);
            takenLabel.setPosition(getWidth()- 120, 40, Align.center);
            addActor(takenLabel);
            // -1 keeps isReadyToTake false for claimed rows.
            percent = -1;
        } else if (valueInt == maximum) {

            btnGetReward = new ButtonSprite(getWidth()-120, 40
                    , Farsi.Text("جایزه بگیر"), MyGdxGame.game.asset.skin.getAtlas().findRegion
                    ("upgrade_button"), new TouchListener() {
                @Override
                public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                    if (event.getType() == InputEvent.Type.touchDown) {

                        // Coin and gem totals are read, increased by the reward and saved before
                        // any display update.
                        int c = MyGdxGame.game.gameData.getUserInt("coin") + rewardCoin;

                        MyGdxGame.game.gameData.putUser("coin", c, false);

                        int g = MyGdxGame.game.gameData.getUserInt("gem") + rewardGem;

                        MyGdxGame.game.gameData.putUser("gem", g, false);


                        // The main HUD animates its counters by the reward amounts, while another
                        // HUD's result dialog, if present, gets the new totals.
                        if (BaseScreen.inc.hud instanceof MainHud){

                            ((MainHud)BaseScreen.inc.hud).coins.addDisplayCoin(rewardCoin);
                            ((MainHud)BaseScreen.inc.hud).gems.addDisplayGem(rewardGem);

                       } else if (BaseScreen.inc.hud.resultDialog != null){
                            BaseScreen.inc.hud.resultDialog.setCoins(c);
                            BaseScreen.inc.hud.resultDialog.setGems(g);
                        }

                        // The button goes away at once, so a second touch cannot claim the same
                        // reward again in this row.
                        btnGetReward.remove();

                        challenge.countReady--;
                        challenge.challengeButton.updateCount();

                        // This is the same key that the constructor and isReadyToTake check, so
                        // the row shows as claimed when rebuilt.
                        MyGdxGame.game.gameData.putUser(keyValue + maximum, true);
                        Label takenLabel = new Label(Farsi.Text("دریافت شده"), challenge.takenStyle);
                        takenLabel.setPosition(getWidth()- 120, 40, Align.center);
                        addActor(takenLabel);
                    }
                }
            });
            btnGetReward.setName(keyValue+"Challenge");
            addActor(btnGetReward);
        } else {
            ProgressBar progressBar = new ProgressBar(0, maximum, 1, false,
                    MyGdxGame.game.asset.skin);
            progressBar.setSize(200, progressBar.getHeight());
            progressBar.setPosition(getWidth()-30, 20, Align.right);
            progressBar.setValue(valueInt);
            addActor(progressBar);
        }

        Label label = new Label(mText, challenge.labelStyleTitle);
        label.setPosition(getWidth()-20, getHeight()-30, Align.right);
        addActor(label);

        Image coinGem = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("coin_gem"));
        coinGem.setPosition(60, 30, Align.center);
        addActor(coinGem);

        Label rewardLabel = new Label("" + rewardGem,
                challenge.labelStylePer);
        rewardLabel.setPosition(33, 65, Align.center);

        addActor(rewardLabel);

        rewardLabel = new Label("" + rewardCoin,
                challenge.labelStylePer);
        rewardLabel.setPosition(90, 65, Align.center);

        addActor(rewardLabel);

    }
    /**
     * True only for a full, unclaimed row; after a claim in this session percent stays 100, but
     * the stored flag makes it false.
     */
    public boolean isReadyToTake(){
        return percent == 100 && !MyGdxGame.game.gameData.getUserBoolean(getName()+ getTag()) ;
    }
}
