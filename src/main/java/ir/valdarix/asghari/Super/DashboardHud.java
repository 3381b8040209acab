/*
 * Builds a fixed status bar window of coin, goal, customer and level labels, and keeps the coin
 * total and remaining-customer text up to date. The constructor lays out every child once in
 * window-local coordinates. addCoin reads the current total back out of the coin label, adjusts
 * it, writes it to both the label and earning, then pulses the coin icon. updateRemainingCustomer
 * only rewrites the customer label.
 */
package ir.valdarix.asghari.Super;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.tools.Farsi;
import ir.valdarix.asghari.tools.Int;

/**
 * Dashboard UI displayed above the game area showing:
 * - Current earnings (coins)
 * - Remaining customers
 * - Current level
 */
public class DashboardHud extends Window {

    /**
     * Mirrors the value shown in the coin label after each addCoin call.
     */
    public Int earning = new Int();

    private Label lblCoin;
    private Label lblCustomer;
    private Image imgCoin;

    public DashboardHud(int level, int customerCount) {
        super("", MyGdxGame.game.asset.skin, "custom");
        setSize(700, 80);
        setClip(false);
        setModal(false);
        setMovable(false);
        setKeepWithinStage(false);
        // Because it is top-aligned at V_HEIGHT + 25, the window's top edge sits 25 units above
        // the virtual screen top. setKeepWithinStage(false) stops the stage from pulling it back
        // inside.
        setPosition(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT + 25, Align.top);
        setColor(.45f, .7f, .32f, 1f);
        setTransform(false);

        // Coin icon
        imgCoin = new Image(MyGdxGame.game.asset.skin.getRegion("coin_small"));
        imgCoin.setPosition(45, 30, Align.center);
        // Centering the origin makes the scale pulse in addCoin grow around the icon's middle.
        imgCoin.setOrigin(Align.center);
        addActor(imgCoin);

        // Coin count label
        Label.LabelStyle ls = new Label.LabelStyle(MyGdxGame.game.asset.font24, Color.WHITE);
        lblCoin = new Label(Farsi.num2farsi("0"), ls);
        lblCoin.setPosition(80, 30, Align.left);
        addActor(lblCoin);

        // Goal label
        Label lblGoal = new Label(Farsi.num2farsi("" + BaseScreen.inc.getGoalByStar(level, 1)) + Farsi.Text("هدف: "), ls);
        lblGoal.setAlignment(Align.right);
        lblGoal.setPosition(330, 30, Align.right);
        addActor(lblGoal);

        // Customer count label
        lblCustomer = new Label(Farsi.num2farsi("" + customerCount) + " :\u06cc\ufeae\ufe98\ufeb8\ufee3", ls);
        lblCustomer.setAlignment(Align.right);
        lblCustomer.setPosition(510, 30, Align.right);
        addActor(lblCustomer);

        // Level label
        Label lblLevel = new Label(Farsi.num2farsi("" + level) + Farsi.Text("مرحله: "), ls);
        lblLevel.setAlignment(Align.right);
        lblLevel.setPosition(670, 30, Align.right);
        addActor(lblLevel);
    }

    public void addCoin(int gain) {
        // The label text is the only store of the running total, so it is converted with
        // Farsi.num2eng and parsed. For example, a label of 120 with a gain of -150 gives -30,
        // which is then clamped to 0.
        int finalValue = Integer.valueOf(Farsi.num2eng(lblCoin.getText().toString())) + gain;
        if (finalValue < 0)
            finalValue = 0;

        earning.set(finalValue);
        lblCoin.setText(Farsi.num2farsi("" + finalValue));

        // Animate coin icon
        imgCoin.addAction(Actions.sequence(
                Actions.scaleTo(1.5f, 1.2f, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        imgCoin.addAction(Actions.scaleTo(1f, 1f, 0.1f));
                    }
                })));
    }

    public void updateRemainingCustomer(int remaining) {
        // Reuses the constructor's fixed suffix string so the label keeps the same form.
        lblCustomer.setText(Farsi.num2farsi("" + remaining) + " :\u06cc\ufeae\ufe98\ufeb8\ufee3");
    }
}
