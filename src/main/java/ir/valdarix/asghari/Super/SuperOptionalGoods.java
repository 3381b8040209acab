/*
 * Builds the supermarket's goods tab: a raised "goods" tab, a grey "tools" tab, a continue button,
 * seven price-upgradable items in the list view and an UpgradePad for the selected item. Touching
 * the tools tab swaps this dialog for otherOption on the HUD, and the continue button swaps it for
 * a LevelSelection. The shop key "super" is stored in shopName before the saved level is read, and
 * that level is then handed to the UpgradePad. The tab layout mirrors SuperOptionalTools, with the
 * active and inactive roles reversed.
 */
package ir.valdarix.asghari.Super;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.Main.LevelSelection;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.ShopOptions.Item;
import ir.valdarix.asghari.ShopOptions.ShopOptions;
import ir.valdarix.asghari.ShopOptions.UpgradePad;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class SuperOptionalGoods extends ShopOptions {

    /**
     * Only the tools tab's listener reads this field, so it must be assigned before the user can
     * touch that tab, or the touch throws a NullPointerException.
     */
    public ShopOptions otherOption;

    public SuperOptionalGoods(float w, float h) {
        super(w, h);
        // Must be set before the next line, which looks up the saved "level" entry under this shop
        // key.
        shopName = "super";
        level = MyGdxGame.game.gameData.getShopInt(shopName, "level");
        // Active tab: it has atlas region tab index 0, no listener and sits at y 604, while the
        // inactive tab sits at 599 and is tinted grey, so the current tab looks raised.
        ButtonSprite buttonSprite = new ButtonSprite(0, 0,
                Farsi.Text("اجناس"), MyGdxGame.game.asset
                .textureAtlas.findRegion("tab", 0), null);
        buttonSprite.setPosition(280, 604, Align.bottomLeft);
        buttonSprite.label.setPosition(buttonSprite.label.getX(), 35);
        buttonSprite.label.setColor(Color.BLACK);
        addActor(buttonSprite);
        ButtonSprite buttonSprite1 = new ButtonSprite(0, 0, Farsi.Text("وسایل"),
                MyGdxGame.game.asset.textureAtlas.findRegion("tab", 1),
                new Sprite2.TouchListener() {

                    @Override
                    public void onTouch(InputEvent event, float x, float y,
                                        int pointer, Sprite2 actor) {
                        // Tabs switch on touchDown; this dialog detaches itself before the other
                        // dialog is shown on the HUD.
                        if (event.getType() == InputEvent.Type.touchDown) {
                            remove();
                            otherOption.showDialog(BaseScreen.inc.hud);
                        }
                    }
                });
        buttonSprite1.setName("tools");
        buttonSprite1.setPosition(470, 599, Align.bottomLeft);
        // A 0.9 grey tint on the image marks this tab as inactive.
        buttonSprite1.image.setColor(0.9f, 0.9f, 0.9f, 1);
        buttonSprite1.label.setPosition(buttonSprite1.label.getX(), 35);
        buttonSprite1.label.setColor(Color.BLACK);
        addActor(buttonSprite1);
        addActor(new ButtonSprite(getWidth() - 140, 40, Farsi.Text("    ادامه")
                , MyGdxGame.game.asset.skin.getRegion("next_blue"),
                new Sprite2.TouchListener() {
                    @Override
                    public void onTouch(InputEvent event, float x, float y,
                                        int pointer, Sprite2 actor) {
                        // Continue reacts on touchUp; getStage() is read while this dialog is
                        // still attached, and remove() comes last because getStage() returns null
                        // once the actor has left the stage.
                        if (event.getType() == InputEvent.Type.touchUp) {
                            LevelSelection le = new LevelSelection(shopName, 40, SuperOptionalGoods.this);
                            le.showDialog(getStage());
                            remove();
                        }
                    }
                }));
        // Every item is set up the same way: the price fields are assigned, updateValues runs
        // after them, and the item is added to the list view; only the constructor arguments and
        // one priceEx text differ between items.
        Item item = new Item(shopName, "konserv", Farsi.Text("کنسرو"), 1, 0, 150, 5, 5, this);
        item.initPrice = 0;
        item.priceStep = 20;
        item.priceEx = "%";
        item.priceDes = "افزایش درصدی قیمت";
        item.updateValues();
        listView.addItem(item);
        Item item1 = new Item(shopName, "hobobat", Farsi.Text("غلات"), 2, 0, 200, 5, 5, this);
        item1.initPrice = 0;
        item1.priceStep = 20;
        item1.priceEx = "%";
        item1.priceDes = "افزایش درصدی قیمت";
        item1.updateValues();
        listView.addItem(item1);
        Item item2 = new Item(shopName, "tanagholat", Farsi.Text("تنقلات"), 6, 0, 300, 10, 5, this);
        item2.initPrice = 0;
        item2.priceStep = 20;
        item2.priceEx = "درصد";
        item2.priceDes = "افزایش درصدی قیمت";
        item2.updateValues();
        listView.addItem(item2);
        Item item3 = new Item(shopName, "behdashti", Farsi.Text("بهداشتی"), 8, 0, 300, 15, 5, this);
        item3.initPrice = 0;
        item3.priceStep = 20;
        item3.priceEx = "%";
        item3.priceDes = "افزایش درصدی قیمت";
        item3.updateValues();
        listView.addItem(item3);
        Item item4 = new Item(shopName, "labaniat", Farsi.Text("لبنیات"), 12, 0, 300, 15, 5, this);
        item4.initPrice = 0;
        item4.priceStep = 20;
        item4.priceEx = "%";
        item4.priceDes = "افزایش درصدی قیمت";
        item4.updateValues();
        listView.addItem(item4);
        Item item5 = new Item(shopName, "noshidani", Farsi.Text("نوشیدنی"), 14, 0, 400, 15, 5, this);
        item5.initPrice = 0;
        item5.priceStep = 20;
        item5.priceEx = "%";
        item5.priceDes = "افزایش درصدی قیمت";
        item5.updateValues();
        listView.addItem(item5);
        Item item6 = new Item(shopName, "protein", Farsi.Text("پروتئین"), 16, 0, 500, 20, 5, this);
        item6.initPrice = 0;
        item6.priceStep = 20;
        item6.priceEx = "%";
        item6.priceDes = "افزایش درصدی قیمت";
        item6.updateValues();
        listView.addItem(item6);

        // The first item starts selected with a cyan tint (red 0.5, green and blue 1), and the
        // UpgradePad is built for it at the shop level read above.
        selectedItem = item;
        selectedItem.image.setColor(0.5f, 1, 1, 1);
        upgradePad = new UpgradePad(selectedItem, level);
        addActor(upgradePad);
    }

}
