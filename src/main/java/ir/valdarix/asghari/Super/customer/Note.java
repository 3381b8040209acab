/*
 * The shopping-list sprite on the HUD. addRandomOrder clears it, attaches a new Basket and fills
 * the table with one Sprite2 per name in the customer's orderList. isInNote ticks items off as
 * goods arrive. Once an order is active and the table is empty, isOrderComplete lets the basket's
 * tap hand over to the customer. timeOut clears the list and shows a message label instead.
 */
package ir.valdarix.asghari.Super.customer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Super.SuperMarketHud;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class Note extends Sprite2 {
    private SuperMarketHud superMarketHud;
    private Table table;
    /**
     * True while an order is active; only addRandomOrder sets it and clear resets it.
     */
    public boolean notes;
    private Label label;
    public Basket basket;
    public ShopCustomer customer;

    public Note(SuperMarketHud superMarketHud) {
        super(0, 0, BaseScreen.inc.atlas.findRegion("list"));
        this.superMarketHud = superMarketHud;
        table = new Table();
        table.setSize(image.getWidth(), 100);
        table.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(table);
        setPosition(MyGdxGame.V_WIDTH / 2 + 70, 5, Align.bottom);

        // Shown only by timeOut; clear hides it again.
        label = new Label(Farsi.Text("مشتری پرید"), new Label.LabelStyle(MyGdxGame.game.asset.font30, Color.BROWN));
        label.setAlignment(Align.center);
        label.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        label.setVisible(false);
        addActor(label);
    }

    @Override
    public void clear() {
        notes = false;
        table.clearChildren();
        if(basket!=null&&superMarketHud.dashboard){ basket.remove(); }
        superMarketHud.shelfHud.updateArrow();
        label.setVisible(false);
    }

    public boolean isOrderComplete() {
        // A cleared note is never complete. Items leave the table only after their 0.2 s shrink,
        // so completion waits for the last one.
        return notes&&table.getChildren().size==0;
    }

    public void addRandomOrder(ShopCustomer customer){
        clear();
        addBasket();
        this.customer=customer;
        notes = true;
        int length=customer.orderList.length();
        for(int i=0;i<length;i++){
            final String name= customer.orderList.getString(i);
            final Sprite2 sprite = new Sprite2(0,0,BaseScreen.inc.atlas.findRegion(name));
            sprite.setScale(.8f);
            sprite.setName(name);
            // Tag 0 means still wanted; tag 1 means already matched and shrinking out.
            sprite.setTag(0);
            table.add(sprite).pad(5).align(Align.bottom);
        }
    }

    /**
     * Matches the first untaken item of that name and marks it, so a name listed twice needs two
     * deliveries. The tag stops the same sprite matching again during its 0.2 s removal. The cast
     * holds because addRandomOrder adds only Sprite2 children.
     */
    public boolean isInNote(String name) {
        int size = table.getChildren().size;
        for (int i = 0; i < size; i++) {
            final Sprite2 sprite = (Sprite2) table.getChildren().get(i);
            if (sprite.getName().equals(name)  && sprite.getTag()!=1) {
                sprite.setTag(1);
                sprite.addAction(Actions.sequence(Actions.scaleTo(0, 0, .2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        sprite.remove();
                    }
                })));
                return true;
            }
        }
        return false;
    }
    /**
     * Same lookup as isInNote but read-only: nothing is marked or removed.
     */
    public boolean isThereInList(String name) {
        for (int i = 0; i < table.getChildren().size; i++) {
            final Sprite2 sprite = (Sprite2) table.getChildren().get(i);
            if (sprite.getName().equals(name)  && sprite.getTag()!=1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call creates a fresh basket with total 0, then shows the note and the bottom HUD.
     */
    public void addBasket(){
        basket=new Basket(this);
        addActor(basket);

        setVisible(true);
        superMarketHud.bottomHud.setVisible(true);
    }

    public void timeOut() {
        clear();
        label.setVisible(true);
    }
}
