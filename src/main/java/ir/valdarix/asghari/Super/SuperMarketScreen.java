package ir.valdarix.asghari.Super;

import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.Super.customer.ShopCustomer;

/**
 * A super level: its hud and stage, built again by loadStages whenever the level (re)starts. A level
 * has 3 customers plus one for every 4 levels, who wait less as levels rise; the star goals are
 * shares of what those customers can pay: 12 a customer for three stars, since up to level 4 each
 * buys one item priced 10 to 15.
 */
public class SuperMarketScreen extends BaseScreen {

    public SuperMarketScreen(int level) {
        super("super", level);
    }

    /**
     * Called from the BaseScreen constructor, so it uses no field of this class. The customers are
     * set up before the hud, and the hud before the stage, which reads it.
     */
    @Override
    public void loadStages(int level) {
        super.loadStages(level);
        ShopCustomer.init(3 + level / 4, Math.max(20, 40 - level / 2f), level);
        hud = new SuperMarketHud(level);
        stage = new SuperMarketStage(level);
        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(hud);
        inputMultiplexer.addProcessor(stage);
    }

    @Override
    public int getGoalByStar(int level, int star) {
        return (3 + level / 4) * 12 * (star + 1) / 4;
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
