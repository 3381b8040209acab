/*
 * Builds the pizza stage HUD on a fit viewport, with the pause button and a dashboard that starts
 * from the current remaining-customer count. showResult adds a result dialog scored by the
 * dashboard's earnings before the base HUD shows it.
 */
package ir.valdarix.asghari.pizza;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Super.DashboardHud;
import ir.valdarix.asghari.Super.ResultDialog;
import ir.valdarix.asghari.base.BaseHud;
import ir.valdarix.asghari.base.BaseScreen;

public class PizzaHud extends BaseHud {

    public Group storyLayer;

    public PizzaHud(int level) {
        super(new FitViewport(MyGdxGame.V_WIDTH, MyGdxGame.V_HEIGHT, new OrthographicCamera()), MyGdxGame.game.batch);
        addActor(btnPause);
        storyLayer = new Group();
        // Reads PizzaCustomer.REMAINING, so PizzaCustomer.init must run first for the count to
        // match the level.
        dashboardHud = new DashboardHud(level, PizzaCustomer.REMAINING);
        addActor(dashboardHud);
    }

    @Override
    public void showResult() {
        int score = dashboardHud.earning.get();
        resultDialog = new ResultDialog("pizza", score, BaseScreen.inc.stage.level);
        addActor(resultDialog);
        super.showResult();
    }
}
