/*
 * A supermarket customer actor that walks to one of three slots, waits against a patience bar, and
 * leaves satisfied or not. Static state, meaning the slot array, the remaining and existing counts
 * and the per-level cap, is reset by init and read by addNewCustomer, which picks a free slot and
 * an unused id from 0 to 4. On arrival onFinish starts the wait, draws a random order and shows an
 * order-count pad; a tap hands the order to an idle workman or to the hud note. Payment runs
 * through getMoney as cash or, from posLevel on, a card whose PIN is checked in Pos; exit records
 * the outcome, frees the slot and can end the level.
 */
package ir.valdarix.asghari.Super.customer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Sandwich.human.Human;
import ir.valdarix.asghari.Sandwich.human.HumanMoveAction;
import ir.valdarix.asghari.Super.SuperMarketHud;
import ir.valdarix.asghari.Super.SuperMarketStage;
import ir.valdarix.asghari.Super.shelf.Shelves;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

public class ShopCustomer extends Human implements WaitBar.OrderListener{
    private static int MAX_CUSTOMER = 3;
    private static float PATIENCE = 35;
    /**
     * REMAINING counts customers not yet spawned and ExistingCustomer counts occupied slots. The
     * level finishes only when both are zero.
     */
    public static int ExistingCustomer, REMAINING = 5, TOTAL_CUSTOMERS = 5, timer;
    public static float DELAY_TIME = 2;
    private int customerId, statusIndex = 0, index;
    public JSONArray orderList;
    public static ShopCustomer[] shopCustomer;
    private String operatorName = "";
    public Pos pos;
    public Image operator;
    /**
     * A slot index reserved for the workman; addNewCustomer never offers it as a free slot. -1
     * reserves none.
     */
    public static int workmanIndex = -1;
    private Sprite2 sptCountOrder;
    private Card card;
    public int tip;
    private boolean takenCandy;
    private SuperMarketHud superMarketHud = (SuperMarketHud) BaseScreen.inc.hud;
    private SuperMarketStage superMarketStage = (SuperMarketStage) BaseScreen.inc.stage;
    public WaitBar waitBar;
    public boolean isWaiting;


    public ShopCustomer(int index, int id, int x) {
        super("customer" + id, -1);

        addWidth = 100;
        customerId = id;
        this.index = index;
        // The tag is the slot index, and exit uses it to clear this customer's entry in
        // shopCustomer.
        setTag(x);
        waitBar = new WaitBar(getWidth()/2, getHeight() + 15, PATIENCE, this);
        if (BaseScreen.inc.level >= SuperMarketStage.maskLevel)
            setMask(new Random().nextBoolean());

       move(index);
        if(!superMarketHud.dashboard)
            setVisible(false);
    }

    /**
     * Goods are drawn without replacement from the shared tempGoods list, so one order has no
     * repeats and later orders avoid the same items until the list is refilled. It is refilled
     * when the order is larger than the list or the list has fallen below half of allowGoods.
     */
    public void setRandomOrder(){
        int ran = superMarketStage.getRandomOrderCount();
        if(ran > Shelves.ins.tempGoods.size() || Shelves.ins.tempGoods.size() < Shelves.ins.allowGoods.size()/2)
            Shelves.ins.fillTempGoods();

        orderList = new JSONArray();
        for(int i=0; i<ran; i++){
            int ran2 = new Random().nextInt(Shelves.ins.tempGoods.size());
            String goods_name = Shelves.ins.tempGoods.get(ran2);
            orderList.put(goods_name);
            Shelves.ins.tempGoods.remove(ran2);
        }
    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        // On touch down an idle workman takes the order first; otherwise the hud note takes it,
        // but only when it is not already holding notes. Touch is unregistered in both cases so
        // the order cannot be taken twice; if neither applies, nothing changes.
        if (event.getType() == InputEvent.Type.touchDown) {
            if (superMarketStage.workman != null && superMarketStage.workman.idle) {
                setOperator("workman");
                waitBar.stop = true;
                superMarketStage.workman.order(this);
                unregisterTouchArea();
            } else if(!superMarketHud.note.notes){
                superMarketHud.note.addRandomOrder(this);
                setOperator("asghari");
                unregisterTouchArea();
            }
        }

        return super.onTouch(event, x, y, pointer);
    }

    /**
     * Replaces the order-count pad with an operator badge taken from the atlas region
     * n+"_operator". The badge pops in with an elastic scale from 0 to 1 over one second.
     */
    public void setOperator(String n){
        float f = MyGdxGame.game.gameData.getUserFloat("sound");
        MyGdxGame.game.asset.sounds.get("s5.mp3").play(f);

        if(sptCountOrder != null)
            sptCountOrder.remove();

        if(operator != null)
            operator.remove();

        operator = new Image(BaseScreen.inc.atlas.findRegion(n+"_operator"));
        if(n.equals("asghari")){
            // Tapping the asghari badge abandons the order: the note times out and the customer
            // leaves unsatisfied.
            operator.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    superMarketHud.note.timeOut();
                    ShopCustomer.this.exit(false);
                    return true;
                }
            });
        }
        operator.setPosition(getWidth()-10, getHeight()+20, Align.bottom);
        operator.setOrigin(Align.bottom);
        addActor(operator);
        operator.toBack();

        operator.setScale(0);
        operator.addAction(Actions.scaleTo(1,1,1, Interpolation.elasticOut));

        operatorName = n;
    }

    /**
     * Tip falls with impatience: (3 - statusIndex) * price / 5 in integer math. For price 100,
     * status 0 gives 60, status 2 gives 20 and status 3 gives 0; for price 7 at status 1, 14/5
     * gives 2.
     */
    private int calculateTip(int price){
        return (3-statusIndex)*price/5;
    }

    /**
     * Resets the static state for a level. The slot array is always three long, and the cap is 1
     * up to level 2, 2 for levels 3 to 9 and 3 from level 10.
     */
    public static void init(int total, float patience, int level){
        ExistingCustomer = 0;

        shopCustomer = new ShopCustomer[3];
        TOTAL_CUSTOMERS = total;
        REMAINING = TOTAL_CUSTOMERS;

        MAX_CUSTOMER = 1;
        if (level > 2 && level < 10)
            MAX_CUSTOMER = 2;
        else if (level >= 10)
            MAX_CUSTOMER = 3;

        PATIENCE = patience;

        timer = 0;
    }

    /**
     * A negative argument means pick at random. Returns the slot used, or -1 when none are
     * remaining, the cap is reached or no free slot exists. An explicit customerIndex is used as
     * given, without checking that it is free.
     */
    public static int addNewCustomer(int customerId, int customerIndex){
        boolean res=false;

        if(REMAINING<=0)
            return -1;

        timer = 0;

        List<Integer> customerId_ = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4));
        List<Integer> customerIndex_ = new ArrayList<>();
        int count = 0;

        // For example, with slot 0 holding id 2, workmanIndex 1 and a cap of 2: count is 1, the
        // free slots are [2] and the ids left are [0, 1, 3, 4], so the new customer goes to slot
        // 2.
        for(int i=0; i<shopCustomer.length; i++){
            if(shopCustomer[i] != null){
                count++;
                for(int j = 0; j< customerId_.size(); j++){
                    if(shopCustomer[i].customerId == customerId_.get(j)){
                        customerId_.remove(j);
                        break;
                    }
                }
            }else if(workmanIndex != i)
                customerIndex_.add(i);
        }
        if (count < MAX_CUSTOMER && customerIndex_.size() != 0 ) {
            res = true;
            REMAINING--;
            BaseScreen.inc.hud.dashboardHud.updateRemainingCustomer(REMAINING);

            if(customerIndex < 0)
                customerIndex = customerIndex_.get(new Random().nextInt(customerIndex_.size()));

            if(customerId < 0)
                customerId = customerId_.get(new Random().nextInt(customerId_.size()));

            shopCustomer[customerIndex] = new ShopCustomer(customerIndex, customerId, customerIndex);
            BaseScreen.inc.stage.customerLayer.addActor(shopCustomer[customerIndex]);
            // toBack keeps newer customers drawn behind existing ones on the customer layer.
            shopCustomer[customerIndex].toBack();
        }
        updateExistingCustomer();
        return res?customerIndex:-1;
    }

    /**
     * The tip is computed from the current patience status before payment is chosen. From posLevel
     * on, cash or card is a coin flip; cash ends the visit at once, while card payment ends when
     * Pos accepts the PIN.
     */
    public void getMoney(int price){
        tip = calculateTip(price);
        if(superMarketStage.level >= SuperMarketStage.posLevel){
            if(new Random().nextBoolean()){
                getCash(price);
                superMarketHud.note.clear();
                exit(true);
            } else {
                getCard(price);
            }
        } else{
            getCash(price);
            superMarketHud.note.clear();
            exit(true);
        }
    }

    public void getCard(final int price){
        waitBar.remove();
        operator.remove();
        waitBar.setPosition(getWidth() / 2, getHeight() + 30, Align.center);
        // nextInt(8999) + 1000 gives a PIN from 1000 to 9998, which is always four digits and so
        // fits the keypad's four-digit limit.
        final int pass = new Random().nextInt(8999) + 1000;
        addMsgEn(Farsi.num2farsi("" + pass) + Farsi.Text("رمز کارت: "));
        card = new Card(getX(Align.center),290, price, tip);
        superMarketStage.bg2Layer.addActor(card);
        card.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Each tap on the card opens a new Pos for the price plus the tip, shown on the
                // hud stage.
                pos = new Pos(price + tip, pass);
                pos.showDialog(superMarketHud);
                return true;
            }

        });
    }

    public void getCash(int price){
        Money money = new Money(getX(Align.center), 300, index, price,tip);
        superMarketStage.bg2Layer.addActor(money);
    }

    /**
     * The isWaiting guard makes exit act once per visit, even if the patience bar, the pad, the
     * badge and Pos all call it.
     */
    public void exit(boolean good){
       if(!isWaiting)
           return;

        isWaiting = false;
        setTouchable(Touchable.disabled);
        unregisterTouchArea();

        if(card != null)
            card.remove();

        // A good exit adds one to the user's stored count for every item in the order.
        if (good){
            BaseScreen.inc.stage.satisfied++;
            for(int i=0; i<orderList.length(); i++){
                String goods_name = orderList.getString(i);
                int goods_count = MyGdxGame.game.gameData.getUserInt(goods_name) + 1;
                MyGdxGame.game.gameData.putUser(goods_name, goods_count,false);
            }
        }else{
            float f = MyGdxGame.game.gameData.getUserFloat("sound");
            MyGdxGame.game.asset.sounds.get("s9.mp3").play(f);
            setLip("angry");
            BaseScreen.inc.stage.dissatisfied++;
        }

        shopCustomer[getTag()] = null;
        waitBar.remove();

        if(operator != null)
            operator.remove();
        if(sptCountOrder != null)
            sptCountOrder.remove();

        // move(-1) walks the customer out, and onFinish removes it when that walk ends.
        move(-1);
        updateExistingCustomer();

        // The level ends when the last customer leaves; doFinish runs now only if the dashboard is
        // shown, otherwise only the finish flag is set.
        if(ExistingCustomer == 0 && REMAINING == 0){
            superMarketStage.finish = true;
            if(superMarketHud.dashboard)
                superMarketStage.doFinish();
        }
    }

    private boolean isCustomer(){
        for(int i=0; i<shopCustomer.length; i++){
            if(shopCustomer[i] != null)
                return true;
        }
        return false;
    }

    @Override
    public boolean remove() {
        clearActions();
        return super.remove();
    }

    @Override
    public void onUpdateWaitBar(float percent) {
        // Maps the bar to a mood status: 75 or more gives 0, below 75 gives 1, below 50 gives 2
        // and below 25 gives 3. For example, 60 gives 1 and 10 gives 3. The lip changes only when
        // the status changes.
        int status = 0;
        if(percent < 75)
            status = 1;
        if(percent < 50)
            status = 2;
        if(percent < 25)
            status = 3;

        if(status != statusIndex) {
            statusIndex = status;
            switch (statusIndex){
                case 1:
                    setLip("normal");
                    break;
                case 2:
                    setLip("sad");
                    break;
                case 3:
                    setLip("angry");
                    break;
            }
        }

        // Running out of patience releases the note if the hud took the order, then leaves
        // unsatisfied.
        if(percent == 0){
            if(operatorName.equals("asghari"))
                superMarketHud.note.timeOut();
            waitBar.remove();
            if(operator != null)
                operator.remove();
            if(sptCountOrder != null)
                sptCountOrder.remove();
            exit(false);
        }
    }

    @Override
    public void onFinish(HumanMoveAction action) {
        // A posIndex other than -1 means the customer reached a slot, not the exit. The order is
        // drawn only on the first arrival, and money left at this slot is collected.
        if(posIndex != -1) {
            isWaiting = true;
            registerTouchArea();
            addActor(waitBar);

            if (orderList == null)
                setRandomOrder();

            addOrderCount();

            if (superMarketStage.monies[index] != null)
                superMarketStage.monies[index].takeByCustomer();
        } else
            remove();

        super.onFinish(action);
    }

    private void addOrderCount(){
        final int count = orderList.length();
        sptCountOrder = new Sprite2(0,0,BaseScreen.inc.atlas.findRegion("count_pad")){
            @Override
            protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
                if(event.getType() == InputEvent.Type.touchDown)
                    exit(false);
                return true;
            }
        };
        sptCountOrder.setName("countOrder");
        sptCountOrder.registerTouchArea();

        // A point above the customer's top-right is converted to stage coordinates and used as the
        // pad position in the parent layer. Inserting the pad before the customer draws it behind
        // the customer.
        Vector2 v = new Vector2(getWidth() - 15, getHeight() + 20);
        localToStageCoordinates(v);

        sptCountOrder.setPosition(v.x, v.y,Align.bottom);
        getParent().addActorBefore(ShopCustomer.this,sptCountOrder);

        Label.LabelStyle style = new Label.LabelStyle(MyGdxGame.game.asset.font40, Color.BLACK);
        Label label = new Label(Farsi.num2farsi("" + count), style);
        label.setPosition(sptCountOrder.getWidth() / 2, sptCountOrder.getHeight() / 2, Align.center);
        // The count label passes touches through, so taps reach the pad, which sends the customer
        // away unsatisfied.
        label.setTouchable(Touchable.disabled);
        sptCountOrder.addActor(label);

        sptCountOrder.image.setColor(Color.GOLD);
    }

    /**
     * Recounts occupied slots from scratch, so the count stays right however slots were filled or
     * cleared.
     */
    private static void updateExistingCustomer(){
        ExistingCustomer = 0;

        for(int i=0; i<shopCustomer.length; i++){
            if(shopCustomer[i] != null)
                ExistingCustomer++;
        }

    }

    private boolean isInOrder(String name){
        for(int i=0; i<orderList.length(); i++)
            if(orderList.getString(i).equals(name))
                return true;
        return false;
    }
}
