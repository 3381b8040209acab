/*
 * The heads-up display, drawn on its own stage with a fit viewport. It shows a score icon and
 * label, a gem icon and reward label, hearts and a pause button. addScore counts points one at a
 * time so that fixed score thresholds trigger gem awards. Each award is animated by a large gem
 * that flies to the gem icon before the gem count and label change. createFinishDialog ends the
 * run once: it stops spawning, disables every enemy in the virus list and shows the finish dialog.
 */
package ir.valdarix.asghari.corona;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseSimpleStage;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;
import ir.valdarix.asghari.tools.Int;

public class CoronaHud extends BaseSimpleStage {
    private Label lblScore;
    private Image imgGem;
    private Label lblReward;

    public Heart heart;
    public Int score = new Int(), gem = new Int();
    public int coinCounter = 1;
    /**
     * This guard makes createFinishDialog act only on its first call.
     */
    public boolean isFinish;
    public FinishDialog finishDialog;
    public CoronaPauseDialog pauseDialog;

    public CoronaHud() {
        super(new FitViewport(MyGdxGame.V_WIDTH, MyGdxGame.V_HEIGHT, new OrthographicCamera()),
                MyGdxGame.game.batch);
        Image imgScore = new Image(CoronaScreen.ins.atlas.findRegion("virus_score"));
        imgScore.setPosition(70, MyGdxGame.V_HEIGHT - 70, Align.center);
        addActor(imgScore);
        Label.LabelStyle labelStyle = new Label.LabelStyle(MyGdxGame.game.asset.font40, Color.WHITE);
        lblScore = new Label(Farsi.num2farsi("0"), labelStyle);
        lblScore.setPosition(130, MyGdxGame.V_HEIGHT - 70, Align.left);
        addActor(lblScore);
        imgGem = new Image(CoronaScreen.ins.atlas.findRegion("gem"));
        imgGem.setOrigin(Align.center);
        imgGem.setPosition(350, MyGdxGame.V_HEIGHT - 70, Align.center);
        addActor(imgGem);
        lblReward = new Label(Farsi.num2farsi("0"), labelStyle);
        lblReward.setPosition(410, MyGdxGame.V_HEIGHT - 70, Align.left);
        addActor(lblReward);
        heart = new Heart();
        heart.setPosition(MyGdxGame.V_WIDTH - 80, MyGdxGame.V_HEIGHT - 60);
        addActor(heart);
        // The pause button reacts only to touchDown. It sets the game stage's pause flag and opens
        // the pause dialog on this HUD stage.
        addActor(new ButtonSprite(50, 50, "", CoronaScreen.ins.atlas.findRegion("pause"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                if (InputEvent.Type.touchDown == event.getType()) {
                    CoronaScreen.ins.stage.pause = true;
                    pauseDialog = new CoronaPauseDialog();
                    pauseDialog.showDialog(CoronaHud.this);
                }

            }
        }));

    }

    /**
     * Points are added one at a time so the switch sees every value in between. For example, with
     * a score of 199, addScore(3) passes 200 and awards 2 gems once. While the score only rises,
     * each threshold fires at most once. The label is updated once, after the loop.
     */
    public void addScore(int n) {
        for (int i = 0; i < n; i++) {
            score.add(1);
            switch (score.get()) {
                case 200:
                    addGem(2);
                    break;
                case 500:
                    addGem(5);
                    break;
                case 700:
                    addGem(10);
                    break;
                case 1000:
                    addGem(20);
                    break;
                case 1200:
                    addGem(35);
                    break;
                case 1400:
                    addGem(50);
                    break;
                case 1600:
                    addGem(70);
                    break;
                case 2000:
                    addGem(120);
                    break;
            }
        }
        lblScore.setText(Farsi.num2farsi(score.getAsString()));
    }

    /**
     * ========================GEM=====================
     */
    private void addGem(final int gem) {
        // The sound volume is read from the user data on every award.
        float soundVolume = MyGdxGame.game.gameData.getUserFloat("sound");
        MyGdxGame.game.asset.sounds.get("gem.mp3").play(soundVolume);
        Sprite2 spGem = new Sprite2(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f,
                CoronaScreen.ins.atlas.findRegion("big_gem"));
        // Transform is switched on so the scale actions below take effect. The gem starts at scale
        // 0 and ignores touches.
        spGem.setTransform(true);
        spGem.setTouchable(Touchable.disabled);
        spGem.setScale(0);
        CoronaScreen.ins.hud.addActor(spGem);
        // The large gem pops to full size in 0.7, then moves to the gem icon while shrinking to a
        // quarter in 0.3. It then updates the count and is removed.
        spGem.addAction(sequence(scaleTo(1, 1, 0.7f, new Interpolation.ElasticOut(2, 5, 10, 1.5f)),
                parallel(moveToAligned(imgGem.getX(Align.center), imgGem.getY(Align.center), Align.center, 0.3f),
                        scaleTo(0.25f, 0.25f, 0.3f)),
                run(new Runnable() {
                    @Override
                    public void run() {
                        // set replaces the gem count with this award instead of adding to it.
                        // After the 200 and 500 thresholds, the label shows 5.
                        CoronaHud.this.gem.set(gem);
                        lblReward.setText(Farsi.num2farsi(CoronaHud.this.gem.getAsString()));
                        // The icon is flattened and then springs back over 1 second as a pop.
                        imgGem.setScaleX(0);
                        imgGem.addAction(scaleTo(1, 1, 1, Interpolation.elasticOut));
                    }
                }), removeActor()));
    }

    /**
     * finish Dialog
     */
    public void createFinishDialog() {
        if (isFinish)
            return;
        isFinish = true;
        CoronaScreen.ins.stage.stopSpawn();
        // Disabling the enemies stops their swipe checks and stops a landing corona from costing a
        // heart while the dialog is open.
        disableAllObjects();
        finishDialog = new FinishDialog();
        finishDialog.showDialog(CoronaScreen.ins.hud, true);
    }

    private void disableAllObjects() {
        int n = CoronaScreen.ins.stage.virusList.size();
        for (int i = 0; i < n; i++) {
            Image img = CoronaScreen.ins.stage.virusList.get(i);
            if (img instanceof Virus)
                ((Virus) img).disable = true;
            else if (img instanceof Corona)
                ((Corona) img).disable = true;
            else if (img instanceof Blood)
                ((Blood) img).disable = true;
        }
    }


    public void showMainMenu(boolean fromGame) {
        new OfflineMenu().showDialog(CoronaHud.this);
    }

}
