/*
 * Builds and runs one supermarket level on the world stage, next to SuperMarketHud, which it
 * reaches through BaseScreen.inc.hud. The constructor stacks the drawing layers and starts a
 * repeating customer spawner that is gated by allowNewCustomer. On the first frame it either plays
 * the level's unseen conversation file or calls beginGame, which opens spawning and adds the
 * workman from level 10. doFinish collects money and, after a pause, shows results. It also
 * unlocks the sandwich shop, shows the one-time conversations and notes, and saves the game data.
 * Scripted customers come through addOneCustomer, which gives them an order list and registers
 * them by id.
 */
package ir.valdarix.asghari.Super;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ir.valdarix.asghari.Main.ShopButton;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.human.Conversation;
import ir.valdarix.asghari.Sandwich.human.Human;
import ir.valdarix.asghari.Super.customer.Money;
import ir.valdarix.asghari.Super.customer.ShopCustomer;
import ir.valdarix.asghari.Super.shelf.Shelves;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.BaseStage;
import ir.valdarix.asghari.base.GoalDialog;
import ir.valdarix.asghari.base.LoadingDialog;
import ir.valdarix.asghari.base.OkDialog2;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuperMarketStage extends BaseStage {

    public final static int LevelCount = 40;
    public final static String ShopName = "super";
    /**
     * Levels at or above this one get a workman when the game begins.
     */
    private final static int workmanLevel = 10;
    public final static int posLevel = 16, maskLevel = 18;

    public Shelves shelves;
    private SuperMarketHud superMarketHud;
    public Workman workman;


    SuperMarketStage(int lvl) {
        super(new FitViewport(MyGdxGame.V_WIDTH, MyGdxGame.V_HEIGHT, new OrthographicCamera()), MyGdxGame.game.batch);
        levelCount = LevelCount;
        shopName = ShopName;
        // Three money slots for this shop.
        monies = new Money[3];
        superMarketHud = ((SuperMarketHud) BaseScreen.inc.hud);
        // Human.Y is a shared static value, so this sets the vertical position used for humans
        // while this stage runs.
        Human.Y = 305;
        level = lvl;
        Image bg1 = new Image(BaseScreen.inc.atlas.findRegion("bg1"));
        bg1.setPosition(0, MyGdxGame.V_HEIGHT, Align.topLeft);
        Image bg2 = new Image(BaseScreen.inc.atlas.findRegion("bg2"));
        bg2.setPosition(0, -30, Align.bottomLeft);
        bg2.setTouchable(Touchable.disabled);
        cameraToDashboard();
        bg1Layer = new Group();
        customerLayer = new Group();
        bg2Layer = new Group();
        playLayer = new Group();
        toolsLayer = new Group();
        storeLayer = new Group();
        // Actors draw in the order they were added. Customers therefore sit between the two
        // backgrounds, and the store layer draws above everything when goToStore shows it.
        addActor(bg1Layer);//the order is important
        addActor(customerLayer);
        addActor(bg2Layer);
        addActor(playLayer);
        addActor(toolsLayer);
        addActor(storeLayer);
        bg1Layer.addActor(bg1);
        bg2Layer.addActor(bg2);
        // Every DELAY_TIME seconds a customer is tried. The check happens inside the loop, so
        // spawning stays off until beginGame sets allowNewCustomer.
        addAction(Actions.forever(Actions.delay(ShopCustomer.DELAY_TIME, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (allowNewCustomer)
                    ShopCustomer.addNewCustomer(-1, -1);
            }
        }))));
        shelves = new Shelves(this);
        storeLayer.setVisible(false);
        superMarketHud.addActor(new GoalDialog(level));
        // Delaying by zero moves this work to the first act call, after construction has finished.
        addAction(Actions.delay(0.0f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // A level plays its script only if human/super/<level>.json exists and its seen
                // flag is still false. Otherwise play starts at once.
                String fileName = "human/" + shopName + "/" + level + ".json";
                boolean conversationSeen = MyGdxGame.game.gameData.getShopBoolean(shopName, "conversation" + level);
                if (Gdx.files.internal(fileName).exists() && !conversationSeen) {
                    new Conversation(new JSONArray(Gdx.files.internal(fileName).readString("UTF-8")), SuperMarketStage.this);
                } else {
                    beginGame();
                }
            }
        })));
    }

    @Override
    public void upgrade() {
        // The loading dialog stays for 0.3 seconds, then the goods dialog opens. Goods and tools
        // hold references to each other so either can switch to the other.
        LoadingDialog loadingDialog = new LoadingDialog();
        BaseScreen.inc.hud.addActor(loadingDialog);
        BaseScreen.inc.hud.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
            @Override
            public void run() {
                loadingDialog.remove();
                SuperOptionalGoods superOptionalGoods = new SuperOptionalGoods(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2 - 30);
                SuperOptionalTools superOptionalTools = new SuperOptionalTools(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2 - 30);
                superOptionalGoods.otherOption = superOptionalTools;
                superOptionalTools.otherOption = superOptionalGoods;
                superOptionalGoods.showDialog(BaseScreen.inc.hud);
            }
        })));
        super.upgrade();
    }

    public void createWorkman() {
        // Repeat calls do nothing once a workman exists.
        if (workman != null) {
            return;
        }
        workman = new Workman("workman", 4);
        customerLayer.addActor(workman);
        workman.move(3);
    }

    public void cameraToDashboard() {
        // The dashboard view is centred at x = 800, well left of the first shelf at 3000.
        getCamera().position.x = 800;
    }

    @Override
    public void doFinish() {
        Money.collectAll();
        // Follow-up screens wait 1.5 seconds after money collection starts. All flag changes
        // inside are saved together by the dataToStorage call at the end.
        addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                superMarketHud.showResult();
                // This local value is the stored shop level read from game data, not the stage
                // field.
                int level = MyGdxGame.game.gameData.getShopInt(shopName, "level");
                // From a stored level above 29, a closed sandwich shop becomes for sale.
                if (level > 29 && MyGdxGame.game.gameData.getShopInt("sandwich", "status") == ShopButton.Closed) {
                    MyGdxGame.game.gameData.putShop("sandwich", "status", ShopButton.ForSale, false);
                }

                // Each one-time flag is written before its conversation is created, and touch on
                // sprites is turned off while it plays.
                if (!MyGdxGame.game.gameData.getShopBoolean(shopName, "conversation_upgrade")) {
                    Sprite2.touchDisabled = true;
                    MyGdxGame.game.gameData.putShop(shopName, "conversation_upgrade", true);
                    String fileName = "human/" + shopName + "/upgrade.json";
                    new Conversation(new JSONArray(Gdx.files.internal(fileName).readString("UTF-8")), SuperMarketStage.this);
                }

                // When the stored level is 6, a two-line tip dialog with a confirm button is shown
                // once, tracked by the user flag note1.
                if (!MyGdxGame.game.gameData.getUserBoolean("note1") && level == 6) {
                    MyGdxGame.game.gameData.putUser("note1", true, false);
                    OkDialog2 okDialog2 = new OkDialog2(Farsi.Text("برای انجام هر مرحله باید به درآمد هدف که بالا نوشته شده برسی"), Farsi.Text("اگه درآمدت کمه به بخش ارتقا برو و قیمتها و وسایل رو ارتقا بده"), Farsi.Text("باشه"), null);
                    okDialog2.enableBg = true;
                    okDialog2.showDialog(BaseScreen.inc.hud);
                }

                if (!MyGdxGame.game.gameData.getShopBoolean(shopName, "conversation_ads") && level == 7) {
                    Sprite2.touchDisabled = true;
                    MyGdxGame.game.gameData.putShop(shopName, "conversation_ads", true);
                    String fileName = "human/" + shopName + "/ads.json";
                    new Conversation(new JSONArray(Gdx.files.internal(fileName).readString("UTF-8")), SuperMarketStage.this);
                }


                MyGdxGame.game.gameData.dataToStorage();
            }
        })));
        super.doFinish();
    }

    @Override
    public void act(float delta) {
        // While paused, no actors or actions advance, which includes the customer spawner.
        if (pause) return;
        super.act(delta);

    }

    @Override
    public void startNewGame(int level) {
        BaseScreen.inc.loadStages(level);
        super.startNewGame(level);
    }

    public int getRandomOrderCount() {
        // Orders grow with level: below 5 it is always 1 (nextInt(1) is 0). Below 10 it is 1 to 2,
        // below 15 it is 1 to 3, below 30 it is 2 to 4, and below 35 it is 2 to 5. From 35 on it
        // is 3 to 5.
        if (level < 5)
            return new Random().nextInt(1) + 1;
        if (level < 10)
            return new Random().nextInt(2) + 1;
        if (level < 15)
            return new Random().nextInt(3) + 1;
        if (level < 25)
            return new Random().nextInt(3) + 2;
        if (level < 30)
            return new Random().nextInt(3) + 2;
        if (level < 35)
            return new Random().nextInt(4) + 2;

        return new Random().nextInt(3) + 3;
    }

    @Override
    public void addOneCustomer(JSONObject customerInfo, int id, int customerIndex) {
        // Only a successful add (a result of 0 or more) gets the "goods" array as its order. It is
        // then registered in Human.humans under "customer" plus id, reading the slot at
        // customerIndex.
        if (ShopCustomer.addNewCustomer(id, customerIndex) >= 0) {
            ShopCustomer.shopCustomer[customerIndex].orderList = customerInfo.getJSONArray("goods");
            Human.humans.put("customer" + id, ShopCustomer.shopCustomer[customerIndex]);
        }
        super.addOneCustomer(customerInfo, id, customerIndex);
    }

    @Override
    public void setStopWaitBar(int id, boolean stop) {
        // The id is used directly as an index into ShopCustomer.shopCustomer.
        ShopCustomer.shopCustomer[id].waitBar.stop = stop;
    }

    @Override
    public void beginGame() {
        // Re-enables touch that the conversations turned off, then opens customer spawning for the
        // repeating action set up in the constructor.
        Sprite2.touchDisabled = false;
        allowNewCustomer = true;
        if (level >= workmanLevel)
            createWorkman();
        super.beginGame();
    }
}
