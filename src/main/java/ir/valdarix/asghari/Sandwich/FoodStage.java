/*
 * Provides the sandwich-shop stage. It publishes itself through the static inc, stacks five
 * untransformed layers, and ties each new customer to a FoodCustomer slot with an OrderPad built
 * from the order JSON.
 */
package ir.valdarix.asghari.Sandwich;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.customer.FoodCustomer;
import ir.valdarix.asghari.Sandwich.customer.OrderPad;
import ir.valdarix.asghari.Sandwich.human.Human;
import ir.valdarix.asghari.Super.customer.Money;
import ir.valdarix.asghari.base.BaseStage;
import ir.valdarix.asghari.base.Sprite2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FoodStage extends BaseStage {

    public List<String> mainCourse = new ArrayList<>();
    public List<String> meal = new ArrayList<>();
    public List<String> drink = new ArrayList<>();

    public RecycleBin recycleBin;

    public FoodStage(String shopName, int level) {
        super(new FitViewport(MyGdxGame.V_WIDTH, MyGdxGame.V_HEIGHT, new OrthographicCamera()), MyGdxGame.game.batch);

        // Each new stage replaces the static reference, and dispose clears it.
        inc = this;

        // Provides room for four money pickups.
        monies = new Money[4];

        this.shopName = shopName;
        this.level = level;

        bg1Layer = new Group();
        bg1Layer.setTransform(false);
        customerLayer = new Group();
        customerLayer.setTransform(false);
        bg2Layer = new Group();
        bg2Layer.setTransform(false);
        playLayer = new Group();
        playLayer.setTransform(false);
        toolsLayer = new Group();
        toolsLayer.setTransform(false);

        // The add order fixes the draw order from back to front: background, customers, a second
        // background over the customers, play items, then tools.
        addActor(bg1Layer);
        addActor(customerLayer);
        addActor(bg2Layer);
        addActor(playLayer);
        addActor(toolsLayer);
    }

    @Override
    public void act(float delta) {
        // While paused, no actor or action advances.
        if (pause) {
            return;
        }

        super.act(delta);
    }

    @Override
    public void doFinish() {
        super.doFinish();
    }

    @Override
    public void dispose() {
        super.dispose();
        inc = null;
    }

    public static FoodStage inc;

    @Override
    public void addOneCustomer(JSONObject jsonObject, int num, int pos) {
        int index = FoodCustomer.addNewCustomer(num, pos);
        // A negative index means no slot was free, so no pad is created and no entry is
        // registered. The base method still runs in both cases.
        if (index >= 0) {
            FoodCustomer.foodCustomer[pos].orderPad = new OrderPad(165, 170, jsonObject);

            Human.humans.put("customer" + num, FoodCustomer.foodCustomer[pos]);
        }

        super.addOneCustomer(jsonObject, num, pos);
    }

    @Override
    public void setStopWaitBar(int num, boolean stop) {
        // num is used as the slot index into the customer array.
        FoodCustomer.foodCustomer[num].waitBar.stop = stop;
    }

    @Override
    public void beginGame() {
        // Touch and new customers are enabled before the base start logic runs.
        Sprite2.touchDisabled = false;
        allowNewCustomer = true;

        super.beginGame();
    }
}
