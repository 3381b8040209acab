package ir.valdarix.asghari.Sandwich;

import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.Sandwich.customer.FoodCustomer;
import ir.valdarix.asghari.Sandwich.hud.SandwichHud;

/**
 * A sandwich level: its hud and stage, built again by loadStages whenever the level (re)starts. A level
 * has 3 customers plus one for every 4 levels, who wait less as levels rise; the star goals are
 * shares of what those customers can pay.
 */
public class SandwichScreen extends BaseScreen {

    public SandwichScreen(int level) {
        super("sandwich", level);
    }

    /**
     * Called from the BaseScreen constructor, so it uses no field of this class. The customers are
     * set up before the hud, and the hud before the stage, which reads it.
     */
    @Override
    public void loadStages(int level) {
        super.loadStages(level);
        FoodCustomer.init(3 + level / 4, Math.max(20, 40 - level / 2f), level);
        hud = new SandwichHud(level);
        stage = new SandwichStage(level);
        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(hud);
        inputMultiplexer.addProcessor(stage);
    }

    @Override
    public int getGoalByStar(int level, int star) {
        return (3 + level / 4) * 20 * (star + 1) / 4;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        stage.act(delta);
        hud.act(delta);
        stage.draw();
        hud.draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        stage.getViewport().update(width, height);
        hud.getViewport().update(width, height);
    }

    @Override
    public void dispose() {
        super.dispose();
        stage.dispose();
        hud.dispose();
    }
}
