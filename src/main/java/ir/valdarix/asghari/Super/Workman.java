/*
 * A supermarket helper that fills a customer's order away from the counter. order() fills a
 * WorkmanBasket with as many random goods as the customer ordered, charges the customer after 0.1
 * s and walks to position 4 after 0.5 s. Arriving at 4 sets working and, while comeBack holds,
 * waits the saved "workman_time" seconds before walking back to 3. Arriving at 3 moves the basket
 * onto the stage's customer layer and slides it to the customer, who then exits. The basket's trip
 * takes 0.0008 s per pixel plus a 0.3 s drop. act() forces the return once no customers remain to
 * spawn and fewer than two are present.
 */
package ir.valdarix.asghari.Super;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.human.Human;
import ir.valdarix.asghari.Sandwich.human.HumanMoveAction;
import ir.valdarix.asghari.Super.customer.ShopCustomer;
import ir.valdarix.asghari.Super.customer.WorkmanBasket;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.tools.Tools;

public class Workman extends Human {

    /**
     * Set false by order() and true again only after the basket reaches the customer, or on
     * arrival at position 3 with no basket.
     */
    public boolean idle;

    public ShopCustomer customer;

    /**
     * Cast when the object is created, so the current HUD must already be a SuperMarketHud by
     * then.
     */
    private SuperMarketHud superMarketHud = ((SuperMarketHud) BaseScreen.inc.hud);

    /**
     * handLeft and handRight are the empty-hand pose behind the body; hand2Left and hand2Right are
     * the carrying pose, hidden until an order or a note assignment shows them.
     */
    private Image handLeft, handRight, hand2Left, hand2Right;

    private boolean working;

    private int orderCount;

    /**
     * Defaults to true, so the workman returns automatically unless setComeBack(false) holds him
     * at position 4.
     */
    private boolean comeBack = true;

    private WorkmanBasket workmanBasket;

    public Workman(String name, int index) {
        super(name, index);
        handLeft = new Image(MyGdxGame.game.asset.charactersAtlas.findRegion("workmanhand"));
        handLeft.setPosition(-5, -15);
        addActor(handLeft);
        handLeft.toBack();
        handRight = new Image(MyGdxGame.game.asset.charactersAtlas.findRegion("workmanhand"));
        // Placed at x 136 and mirrored with a scaleX of -1, so the same region serves as the right
        // hand.
        handRight.setPosition(136, -15);
        handRight.setScaleX(-1);
        addActor(handRight);
        handRight.toBack();
        hand2Left = new Image(MyGdxGame.game.asset.charactersAtlas.findRegion("workmanlefthand"));
        hand2Left.setPosition(0, 41);
        addActor(hand2Left);
        hand2Left.setVisible(false);
        hand2Right = new Image(MyGdxGame.game.asset.charactersAtlas.findRegion("workmanrighthand"));
        hand2Right.setPosition(50, 39);
        addActor(hand2Right);
        hand2Right.setVisible(false);

    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        // Only acts while a note is open: the note's customer drops its current operator actor and
        // is reassigned to "workman", this actor stops taking touches, the note is cleared and the
        // carrying hands are shown.
        if (superMarketHud.note.notes) {
            superMarketHud.note.customer.operator.remove();
            superMarketHud.note.customer.setOperator("workman");
            unregisterTouchArea();
            superMarketHud.note.clear();
            handRight.setVisible(false);
            handLeft.setVisible(false);
            hand2Left.setVisible(true);
            hand2Left.toFront();
            hand2Right.setVisible(true);
            hand2Right.toFront();
        }
        // Returns true even when no note is open, so the touch is consumed either way.
        return true;
    }


    /**
     * Expects a customer whose orderList length gives the number of goods; for 3 ordered entries,
     * the basket receives 3 random goods.
     */
    public void order(ShopCustomer customerB) {
        customer = customerB;
        orderCount = customer.orderList.length();
        idle = false;
        workmanBasket = new WorkmanBasket();
        addActor(workmanBasket);
        workmanBasket.addRandomGoods(orderCount);
        handLeft.setVisible(false);
        handRight.setVisible(false);
        hand2Left.setVisible(true);
        hand2Left.toFront();
        hand2Right.setVisible(true);
        hand2Right.toFront();
        // Both delayed actions start now and run in parallel, so the customer is charged the
        // basket total at 0.1 s and the walk to position 4 starts at 0.5 s.
        addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                customer.getCash(workmanBasket.total);
            }
        })));
        addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                move(4);
            }
        })));
    }

    @Override
    public void onFinish(HumanMoveAction action) {
        // Position 3 is the return point; the basket exists only if order() ran first.
        if (posIndex == 3) {
            if (workmanBasket != null) {
                SuperMarketStage stage = ((SuperMarketStage) BaseScreen.inc.stage);
                handRight.setVisible(true);
                handLeft.setVisible(true);
                hand2Right.setVisible(false);
                hand2Left.setVisible(false);
                // The basket's centre is converted to stage coordinates before it is re-parented
                // to the customer layer, so it keeps its on-screen spot when it leaves this actor.
                Vector2 vec = localToStageCoordinates(new Vector2(workmanBasket.getX(Align.center), workmanBasket.getY(Align.center)));
                workmanBasket.setPosition(vec.x, vec.y, Align.center);
                stage.customerLayer.addActor(workmanBasket);
                float targetX = customer.getX(Align.center);
                // Duration scales with distance: a basket 500 pixels from the customer's centre-x
                // and bottom takes 500 × 0.0008 = 0.4 s, although it then moves only horizontally
                // to targetX.
                float time = Math.abs(Tools.distance(vec, new Vector2(customer.getX(Align.center),
                        customer.getY()))) * 0.0008f;
                workmanBasket.addAction(Actions.sequence(
                        Actions.moveToAligned(targetX, vec.y,
                                Align.center, time),
                        Actions.moveBy(0, -150f, 0.3f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Each delivered basket adds one to the saved user counter
                                // "shagerd", and only after that does the customer exit and the
                                // workman become idle again.
                                MyGdxGame.game.gameData.putUser("shagerd", MyGdxGame.game.gameData.getUserInt("shagerd") + 1, false);
                                workmanBasket.remove();
                                customer.exit(true);
                                idle = true;
                            }
                        })));
            } else idle = true;
        }
        // Position 4 is where the order is prepared; working stays true until the return starts.
        if (posIndex == 4) {
            working = true;
            // The delay is the saved integer "workman_time", in seconds; with comeBack false, no
            // return is scheduled and only setComeBack(true) brings him back.
            if (comeBack)
                addAction(Actions.delay(MyGdxGame.game.gameData.getShopInt("super", "workman_time"),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                working = false;
                                workmanBasket.setGoodsVisible(true);
                                move(3);
                            }
                        })));
        }
        super.onFinish(action);
    }

    /**
     * Turning comeBack on while working returns the workman at once instead of waiting out the
     * preparation delay.
     */
    public void setComeBack(boolean comeBackB) {
        this.comeBack = comeBackB;
        if (comeBack && working) {
            // Drops every pending action on this actor, including the delayed return scheduled at
            // position 4, so move(3) is not triggered twice.
            clearActions();
            working = false;
            workmanBasket.setGoodsVisible(true);
            move(3);
        }
    }

    @Override
    public void act(float delta) {
        // Checked every frame: once ShopCustomer.REMAINING is 0 and fewer than 2 customers exist,
        // a held or waiting workman is sent back.
        if(working && ShopCustomer.REMAINING==0 && ShopCustomer.ExistingCustomer<2)
            setComeBack(true);
        super.act(delta);
    }
}
