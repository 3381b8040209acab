/*
 * Runs the supermarket's on-screen controls and switches between the dashboard view and the store
 * view, where the world camera pans across a row of shelves. The constructor builds every panel
 * and both arrow sprites hidden except the dashboard. goToStore shows the arrows and shelf panel,
 * and goToDashboard hides them. An arrow touch moves currentShelf by one and sets that arrow's tag
 * to 1. act then slides the shared stage camera toward the new shelf, shows only the nearby
 * shelves and unlocks both arrows when it arrives. The arrows stay locked in the meantime, and
 * goToDashboard refuses to run until they are unlocked.
 */
package ir.valdarix.asghari.Super;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Super.customer.BottomHud;
import ir.valdarix.asghari.Super.customer.BottomHudStore;
import ir.valdarix.asghari.Super.customer.Note;
import ir.valdarix.asghari.Super.customer.ShopCustomer;
import ir.valdarix.asghari.base.BaseHud;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;

public class SuperMarketHud extends BaseHud implements Sprite2.TouchListener {
    public BottomHud bottomHud;
    /**
     * Index of the shelf the store view is on, kept from 0 to 6 by onTouch; the camera centre for
     * shelf n is n * 1100 + 3000.
     */
    private int currentShelf;
    public ShelfHud shelfHud;
    private Sprite2 sptPrevious, sptNext;
    public boolean dashboard = true;
    /**
     * Camera pan speed in world units per second, e.g. a stored asghari_time of 2 gives 2 * 550 +
     * 300 = 1400.
     */
    private float speed;
    private BottomHudStore bottomHudStore;
    public int level;
    public Note note;

    public SuperMarketHud(int lvl) {
        super(new FitViewport(MyGdxGame.V_WIDTH, MyGdxGame.V_HEIGHT, new OrthographicCamera()), MyGdxGame.game.batch);
        level = lvl;
        addActor(btnPause);
        speed = MyGdxGame.game.gameData.getShopInt("super", "asghari_time") * 550 + 300;
        dashboardHud = new DashboardHud(level, ShopCustomer.TOTAL_CUSTOMERS);
        addActor(dashboardHud);
        bottomHudStore = new BottomHudStore();
        bottomHudStore.setVisible(false);
        addActor(bottomHudStore);
        bottomHud = new BottomHud();
        bottomHud.setVisible(false);
        addActor(bottomHud);
        shelfHud = new ShelfHud(this);
        addActor(shelfHud);
        shelfHud.setVisible(false);
        note = new Note(this);
        note.setVisible(false);
        addActor(note);
        sptPrevious = new Sprite2(90, 75, BaseScreen.inc.atlas.findRegion("run_left"), this);
        sptPrevious.setName("previous");
        sptPrevious.setVisible(false);
        // Mirrors the left arrow horizontally.
        sptPrevious.setScaleX(-1);
        addActor(sptPrevious);
        sptNext = new Sprite2(MyGdxGame.V_WIDTH - 90, 75, BaseScreen.inc.atlas.findRegion("run_right"), this);
        sptNext.setName("next");
        addActor(sptNext);
        sptNext.setVisible(false);
        MyColor myColor = new MyColor(bottomHud);
        myColor.setPosition(200, 300);
    }

    @Override
    public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
        // The click sound plays on every press, even on an arrow that cannot move further. Both
        // arrows are disabled before the shelf changes so a second press cannot start another pan
        // until act finishes this one.
        if (event.getType() == InputEvent.Type.touchDown) {
            float volume = MyGdxGame.game.gameData.getUserFloat("sound");
            MyGdxGame.game.asset.sounds.get("s4.mp3").play(volume);
            if (sprite == sptNext && currentShelf < 6) {
                sptPrevious.setTouchable(Touchable.disabled);
                sptNext.setTouchable(Touchable.disabled);
                sptNext.setTag(1);
                currentShelf++;
                shelfHud.select(currentShelf);
            }
            if (sprite == sptPrevious && currentShelf > 0) {
                sptPrevious.setTouchable(Touchable.disabled);
                sptPrevious.setTag(1);
                sptNext.setTouchable(Touchable.disabled);
                currentShelf--;
                shelfHud.select(currentShelf);
            }
        }
        if (event.getType() == InputEvent.Type.touchUp) {

        }
    }

    @Override
    public void act(float delta) {
        // A tag of 1 marks the direction of a pan in progress. When the camera reaches or passes
        // the target it is clamped onto it, the arrows are re-enabled and the tag is cleared, so
        // each pan stops exactly on a shelf.
        if (sptNext.getTag() == 1) {
            BaseScreen.inc.stage.getCamera().position.x += speed * delta;
            if (BaseScreen.inc.stage.getCamera().position.x >= currentShelf * 1100 + 3000) {
                BaseScreen.inc.stage.getCamera().position.x = currentShelf * 1100 + 3000;
                sptNext.setTouchable(Touchable.enabled);
                sptPrevious.setTouchable(Touchable.enabled);
                sptNext.setTag(0);
            }
            // Shelf visibility is switched once the camera is within 550 units (half a shelf
            // spacing) of the target, before the pan ends. For example, moving to shelf 2 (target
            // 5200) switches it from x = 4650 onward.
            if (BaseScreen.inc.stage.getCamera().position.x >= currentShelf * 1100 + 3000 - 550) {
                changeShelfVisibility();
            }
        }
        if (sptPrevious.getTag() == 1) {
            BaseScreen.inc.stage.getCamera().position.x -= speed * delta;
            if (BaseScreen.inc.stage.getCamera().position.x <= currentShelf * 1100 + 3000) {
                BaseScreen.inc.stage.getCamera().position.x = currentShelf * 1100 + 3000;
                sptPrevious.setTouchable(Touchable.enabled);
                sptNext.setTouchable(Touchable.enabled);
                sptPrevious.setTag(0);
            }
            if (BaseScreen.inc.stage.getCamera().position.x <= currentShelf * 1100 + 3000 + 550) {
                changeShelfVisibility();
            }
        }
        super.act(delta);
    }

    public void goToStore() {
        // Puts the camera straight onto the current shelf without panning. It hides the dashboard
        // backgrounds and every existing customer so that only the store layer shows.
        shelfHud.updateArrow();
        dashboardHud.setVisible(false);
        shelfHud.setVisible(true);
        dashboard = false;
        SuperMarketStage stage = (SuperMarketStage) BaseScreen.inc.stage;
        stage.getCamera().position.x = currentShelf * 1100 + 3000;
        stage.storeLayer.setVisible(true);
        sptNext.setVisible(true);
        sptPrevious.setVisible(true);
        stage.bg1Layer.setVisible(false);
        stage.bg2Layer.setVisible(false);
        for (int i = 0; i < ShopCustomer.shopCustomer.length; i++) {
            if (ShopCustomer.shopCustomer[i] != null) {
                ShopCustomer.shopCustomer[i].setVisible(false);
            }
        }
    }

    public void goToDashboard() {
        // Ignored while either arrow is disabled, which is the case during a shelf pan, so the
        // camera cannot be moved away mid-pan.
        if (sptPrevious.getTouchable() == Touchable.disabled || sptNext.getTouchable() == Touchable.disabled)
            return;
        bottomHudStore.setVisible(false);
        dashboardHud.setVisible(true);
        shelfHud.setVisible(false);
        dashboard = true;
        SuperMarketStage stage = (SuperMarketStage) BaseScreen.inc.stage;
        stage.storeLayer.setVisible(false);
        stage.cameraToDashboard();
        sptNext.setVisible(false);
        sptPrevious.setVisible(false);
        stage.bg1Layer.setVisible(true);
        stage.bg2Layer.setVisible(true);
        for (int i = 0; i < ShopCustomer.shopCustomer.length; i++) {
            if (ShopCustomer.shopCustomer[i] != null) {
                ShopCustomer.shopCustomer[i].setVisible(true);
            }
        }
        // A level that ended while the player was in the store is finished here, once the
        // dashboard is back on screen.
        if (stage.finish) {
            stage.doFinish();
        }
        if (!note.notes && note.basket != null) {
            note.basket.remove();
        }
    }

    /**
     * Keeps only the store-layer children at index currentShelf - 1, currentShelf and currentShelf
     * + 1 visible. For example, on shelf 0 only children 0 and 1 show, and all the others are
     * hidden.
     */
    public void changeShelfVisibility() {
        SuperMarketStage stage = (SuperMarketStage) BaseScreen.inc.stage;
        for (int i = 0; i < stage.storeLayer.getChildren().size; i++) {
            if (i == currentShelf || i == currentShelf - 1 || i == currentShelf + 1)
                stage.storeLayer.getChildren().get(i).setVisible(true);
            else
                stage.storeLayer.getChildren().get(i).setVisible(false);
        }
    }

    @Override
    public void showResult() {
        SuperMarketStage stage = ((SuperMarketStage) BaseScreen.inc.stage);
        // The result dialog uses the earning shown on the dashboard and the stage's level, and is
        // added before the base class continues.
        int earning = dashboardHud.earning.get();
        resultDialog = new ResultDialog(SuperMarketStage.ShopName, earning, stage.level);
        addActor(resultDialog);
        super.showResult();
    }
}
