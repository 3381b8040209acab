/*
 * Builds and runs the pizza shop level. It stacks five layer groups, then creates the dish, ovens,
 * plates, recycle bin, drinks and toppings according to the level, with upgrade values read from
 * shop data. A repeating action spawns customers once `allowNewCustomer` is on. A zero-delay
 * action either shows the level's conversation once or calls `beginGame` directly. The overrides
 * add shop-specific steps to the base stage's finish, upgrade, new-game, scripted-customer and
 * wait-bar hooks.
 */
package ir.valdarix.asghari.pizza;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.RecycleBin;
import ir.valdarix.asghari.Sandwich.customer.FoodCustomer;
import ir.valdarix.asghari.Sandwich.human.Conversation;
import ir.valdarix.asghari.Sandwich.human.Human;
import ir.valdarix.asghari.Super.customer.Money;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.BaseStage;
import ir.valdarix.asghari.base.GoalDialog;
import ir.valdarix.asghari.base.LoadingDialog;
import ir.valdarix.asghari.base.Sprite2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PizzaStage extends BaseStage {
    public static final int ThermometerLevel = 12;
    public static final String ShopName = "pizza";
    public static final int LevelCount = 30;
    /**
     * These three lists are filled as stations are created, so they name only goods this level
     * offers.
     */
    public List<String> mainCourse = new ArrayList<String>();
    public List<String> meal = new ArrayList<String>();
    public List<String> drink = new ArrayList<String>();
    private ThePizzaMainCourseDish theMainCourseDish;
    private PizzaAdditionalSprite pepsi;
    private PizzaAdditionalSprite my7up;
    public PizzaOptionalSprite kalbas;
    public RecycleBin recycleBin;
    public PizzaOptionalSprite mushroom;
    public PizzaOptionalSprite pepper;
    public PizzaOptionalSprite sausage;

    public PizzaStage(int level) {
        super(new FitViewport(MyGdxGame.V_WIDTH, MyGdxGame.V_HEIGHT, new OrthographicCamera()), MyGdxGame.game.batch);
        this.level = level;
        levelCount = LevelCount;
        shopName = ShopName;
        Human.Y = 340;
        // Runs before this constructor appends to the static `mainFoods` and `options2` lists
        // below.
        PizzaMainCourse.clearList();
        monies = new Money[4];

        // The add order below fixes draw order: bg1 sits behind customers, and bg2, the play area
        // and the tools are drawn over them. Transform is off because these groups are never
        // rotated or scaled.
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
        
        addActor(bg1Layer);
        addActor(customerLayer);
        addActor(bg2Layer);
        addActor(playLayer);
        addActor(toolsLayer);

        Image image = new Image(BaseScreen.inc.atlas.findRegion("bg1"));
        image.setName("bg1");
        // bg1 hangs from the top-left of the virtual screen, while bg2 sits at the bottom-left.
        image.setPosition(0, MyGdxGame.V_HEIGHT, Align.topLeft);
        Image image2 = new Image(BaseScreen.inc.atlas.findRegion("bg2"));
        image2.setName("bg2");
        image2.setPosition(0, 0, Align.bottomLeft);
        bg1Layer.addActor(image);
        bg2Layer.addActor(image2);
        
        getCamera().position.x = 800;
        
        theMainCourseDish = new ThePizzaMainCourseDish(1020, 300, "bread");
        playLayer.addActor(theMainCourseDish);
        mainCourse.add(theMainCourseDish.getGoods());

        int ovenCount = MyGdxGame.game.gameData.getShopInt(shopName, "oven_count");
        // The static cook time is overwritten here, so every oven in this stage bakes for the
        // shop's upgraded `oven_time`.
        PizzaOven.create(playLayer, ovenCount);
        PizzaOven.cookTime = MyGdxGame.game.gameData.getShopInt(shopName, "oven_time");
        int plateCount = MyGdxGame.game.gameData.getShopInt(shopName, "plate_count");
        ThePizzaMainCourseDish.createBreadPlates(playLayer, plateCount);

        recycleBin = new RecycleBin(320, 55, "rec");
        playLayer.addActor(recycleBin);
        
        // Pepsi and sausage exist at every level. Other stations unlock at levels 4 (potato), 6
        // (mushroom), 8 (kalbas), 10 (pepper), 11 (chicken), 12 (thermometer) and 13 (7up). For
        // example, level 9 has pepsi, sausage, potato, mushroom and kalbas.
        pepsi = new PizzaAdditionalSprite(550, 50, "pepsi", playLayer);
        pepsi.setName("main_pepsi");
        // The refill time comes from the shared `ref_time` upgrade, which 7up also reads.
        pepsi.preparationTime = MyGdxGame.game.gameData.getShopInt(shopName, "ref_time");
        pepsi.start();
        playLayer.addActor(pepsi);
        drink.add(pepsi.getGoods());
        
        sausage = new PizzaOptionalSprite(810, 65, "sausage", playLayer);
        playLayer.addActor(sausage);
        sausage.setName("main_sausage");
        // Main foods go to `mainFoods`, while mushroom and pepper go to `options2`.
        sausage.isMainFood = true;
        PizzaMainCourse.mainFoods.add(sausage.getGoods());
        
        if (level >= 13) {
            my7up = new PizzaAdditionalSprite(640, 50, "7up", playLayer);
            my7up.setName("main_7up");
            my7up.preparationTime = MyGdxGame.game.gameData.getShopInt(shopName, "ref_time");
            my7up.start();
            playLayer.addActor(my7up);
            drink.add(my7up.getGoods());
        }

        if (level >= 8) {
            kalbas = new PizzaOptionalSprite(940, 65, "kalbas", playLayer);
            playLayer.addActor(kalbas);
            kalbas.setName("main_kalbas");
            kalbas.isMainFood = true;
            PizzaMainCourse.mainFoods.add(kalbas.getGoods());
        }
        
        if (level >= 6) {
            mushroom = new PizzaOptionalSprite(960, 225, "mushroom", playLayer);
            playLayer.addActor(mushroom);
            mushroom.setName("main_mushroom");
            PizzaMainCourse.options2.add(mushroom.getGoods());
        }

        if (level >= 10) {
            pepper = new PizzaOptionalSprite(970, 165, "pepper", playLayer);
            playLayer.addActor(pepper);
            pepper.setName("main_pepper");
            PizzaMainCourse.options2.add(pepper.getGoods());
        }
        
        if (level >= 4) {
            int time = MyGdxGame.game.gameData.getShopInt(shopName, "potatooven_time");
            int count = MyGdxGame.game.gameData.getShopInt(shopName, "potatooven_count");
            PotatoMaker potatoMaker = new PotatoMaker(361, 274, "potato", time);
            // `create` caps the portion count at the four fixed slots in `PotatoMaker.position`.
            potatoMaker.create(playLayer, count);
            potatoMaker.setName("main_potato");
            playLayer.addActor(potatoMaker);
            meal.add(potatoMaker.getGoods());
        }

        if (level >= 11) {
            int time = MyGdxGame.game.gameData.getShopInt(shopName, "chickenoven_time");
            int count = MyGdxGame.game.gameData.getShopInt(shopName, "chickenoven_count");
            ChickenMaker chickenMaker = new ChickenMaker(315, 184, "chicken", time);
            playLayer.addActor(chickenMaker);
            chickenMaker.create(playLayer, count);
            meal.add(chickenMaker.getGoods());
        }
        
        if (level >= ThermometerLevel) {
            int time = MyGdxGame.game.gameData.getShopInt(shopName, "thermometer_time");
            Thermometer thermometer = new Thermometer(1200, 330, "thermometer", time);
            playLayer.addActor(thermometer);
        }

        // Repeats forever at every `DELAY_TIME` seconds. No customer appears until `beginGame`
        // sets `allowNewCustomer`, so none arrive during the opening conversation.
        addAction(Actions.forever(Actions.delay(FoodCustomer.DELAY_TIME, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (allowNewCustomer) PizzaCustomer.addNewCustomer(-1, -1);
            }
        }))));

        BaseScreen.inc.hud.addActor(new GoalDialog(level));
        // A zero delay runs this on the first `act` after construction, once the stage is fully
        // built.
        addAction(Actions.delay(0, Actions.run(new Runnable() {
            @Override
            public void run() {
                // For example, level 5 looks for "human/pizza/5.json". It is shown only if that
                // file exists and the per-level read flag is false; otherwise play begins at once.
                String conversationFile = "human/" + shopName + "/" + level + ".json";
                boolean isRead = MyGdxGame.game.gameData.getShopBoolean(shopName, "conversation" + level);
                if (Gdx.files.internal(conversationFile).exists() && !isRead)  {
                    new Conversation(new JSONArray(Gdx.files.internal(conversationFile).readString("UTF-8")), PizzaStage.this);
                }else {
                    beginGame();
                }
            }
        })));
    }

    @Override
    public void act(float delta) {
        // While paused, no actor acts, so the customer spawner and all delayed bake actions are
        // frozen.
        if (pause) return;
        super.act(delta);
    }

    @Override
    public void doFinish() {
        BaseScreen.inc.stage.finish = true;
        // Money is collected immediately, and the result panel follows 1.5 seconds later on the
        // HUD.
        Money.collectAll();

        addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                BaseScreen.inc.hud.showResult();
            }
        })));

        super.doFinish();
    }

    @Override
    public void upgrade() {
        // The loading dialog stays on the HUD for 0.3 seconds, then is replaced by the pizza
        // upgrade dialog centred on the virtual screen.
        final LoadingDialog loadingDialog = new LoadingDialog();
        BaseScreen.inc.hud.addActor(loadingDialog);
        BaseScreen.inc.hud.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
            @Override
            public void run() {
                loadingDialog.remove();
                PizzaOptionals optionals = new PizzaOptionals(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2);
                optionals.showDialog(BaseScreen.inc.hud);
            }
        })));

        super.upgrade();
    }

    @Override
    public void startNewGame(int level) {
        BaseScreen.inc.loadStages(level);
        super.startNewGame(level);
    }

    @Override
    public void addOneCustomer(JSONObject payload, int id, int slot) {
        // A negative return means no customer was placed. Only on success does the slot get an
        // order pad built from the payload and an entry in `Human.humans` under "customer" plus
        // the id. The base hook runs in both cases.
        if (PizzaCustomer.addNewCustomer(id, slot) >= 0) {
            PizzaCustomer.pizzaCustomer[slot].pizzaOrderPad = new PizzaOrderPad(165, 170, payload);
            Human.humans.put("customer" + id, PizzaCustomer.pizzaCustomer[slot]);
        }
        super.addOneCustomer(payload, id, slot);
    }

    @Override
    public void beginGame() {
        Sprite2.touchDisabled = false;
        allowNewCustomer = true;
        super.beginGame();
    }

    @Override
    public void setStopWaitBar(int slotNum, boolean b) {
        // Assumes a customer occupies the slot.
        PizzaCustomer.pizzaCustomer[slotNum].waitBar.stop = b;
    }
}
