/*
 * HUD stage for the sandwich level, sized to the game's virtual resolution, holding the pause
 * button and a dashboard built from the level and FoodCustomer.REMAINING. At the end of the level,
 * showResult reads the dashboard's earnings and shows a result dialog for the current stage level.
 */
package ir.valdarix.asghari.Sandwich.hud;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.customer.FoodCustomer;
import ir.valdarix.asghari.Super.DashboardHud;
import ir.valdarix.asghari.Super.ResultDialog;
import ir.valdarix.asghari.base.BaseHud;
import ir.valdarix.asghari.base.BaseScreen;

public class SandwichHud extends BaseHud {

    public SandwichHud(int level) {
        super(new FitViewport(MyGdxGame.V_WIDTH, MyGdxGame.V_HEIGHT, new OrthographicCamera()), MyGdxGame.game.batch);
        addActor(btnPause);
        // storyLayer is created here but not added as an actor in this constructor.
        storyLayer = new Group();
        dashboardHud = new DashboardHud(level, FoodCustomer.REMAINING);
        addActor(dashboardHud);
    }

    public Group storyLayer;
    @Override
    public void showResult() {
        int money = dashboardHud.earning.get();
        // The dialog is built and attached before the base implementation runs.
        resultDialog = new ResultDialog("sandwich", money, BaseScreen.inc.stage.level);
        addActor(resultDialog);
        super.showResult();
    }
}
