/*
 * Builds the supermarket's tools tab, the counterpart of SuperOptionalGoods: a grey goods tab that
 * swaps back to otherOption, a raised tools tab, a continue button, five time-upgradable items and
 * an UpgradePad. The shop key is stored before the saved level is read, and that level is passed
 * to the UpgradePad. Continue opens a centred LevelSelection on the current stage, then removes
 * this dialog.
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

public class SuperOptionalTools extends ShopOptions {

    /**
     * Read only by the goods tab's listener, so it must be assigned before that tab can be
     * touched.
     */
    public ShopOptions otherOption;

    public SuperOptionalTools(float w, float h) {
        super(w, h);
        shopName = "super";
        level = MyGdxGame.game.gameData.getShopInt(shopName, "level");
        // Inactive tab: region index 1, y 599 and a grey tint; on touchDown it detaches this
        // dialog and shows otherOption on the HUD.
        ButtonSprite buttonSprite = new ButtonSprite(0, 0,
                Farsi.Text("اجناس"), MyGdxGame.game.asset
                .textureAtlas.findRegion("tab", 1), new Sprite2.TouchListener() {

            @Override
            public void onTouch(InputEvent event, float x, float y,
                                int pointer, Sprite2 actor) {
                if (event.getType() == InputEvent.Type.touchDown) {
                    remove();
                    otherOption.showDialog(BaseScreen.inc.hud);
                }
            }
        });
        buttonSprite.setPosition(280, 599, Align.bottomLeft);
        buttonSprite.label.setPosition(buttonSprite.label.getX(), 35);
        buttonSprite.label.setColor(Color.BLACK);
        buttonSprite.image.setColor(0.9f, 0.9f, 0.9f, 1);
        addActor(buttonSprite);
        // Active tab: region index 0, raised to y 604, with no listener, since touching the
        // current tab does nothing.
        ButtonSprite buttonSprite1 = new ButtonSprite(0, 0, Farsi.Text("وسایل"),
                MyGdxGame.game.asset.textureAtlas.findRegion("tab", 0), null);
        buttonSprite1.setPosition(470, 604, Align.bottomLeft);
        buttonSprite1.label.setPosition(buttonSprite1.label.getX(), 35);
        buttonSprite1.label.setColor(Color.BLACK);
        addActor(buttonSprite1);
        addActor(new ButtonSprite(getWidth() - 140, 40, Farsi.Text("    ادامه")
                , MyGdxGame.game.asset.skin.getRegion("next_blue"),
                new Sprite2.TouchListener() {
                    @Override
                    public void onTouch(InputEvent event, float x, float y,
                                        int pointer, Sprite2 actor) {
                        if (event.getType() == InputEvent.Type.touchUp) {
                            LevelSelection le = new LevelSelection(shopName, 40, SuperOptionalTools.this);
                            // Unlike the goods dialog, the LevelSelection is explicitly centred on
                            // the virtual screen (half of V_WIDTH and V_HEIGHT) before it is
                            // shown.
                            le.setPosition(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2, Align.center);

                            le.showDialog(getStage());
                            // Removed after showDialog, because getStage() would return null once
                            // this actor is detached.
                            remove();
                        }
                    }
                }));
        // Tool items use the time fields (initTime, timeStep, timeEx, timeDes) instead of the
        // price fields, again assigned before updateValues.
        Item item = new Item(shopName, "asghari", Farsi.Text("اصغری"), 1, 4, 200, 15, 5, this);
        item.initTime = 1;
        item.timeStep = 1;
        item.timeEx = "متر";
        item.timeDes = "افزایش سرعت )متر بر ثانیه(";
        item.updateValues();
        listView.addItem(item);
        Item item1 = new Item(shopName, "tablo", Farsi.Text("تابلو"), 6, 4, 300, 20, 4, this);
        item1.initTime = 1;
        item1.timeStep = 1;
        item1.timeEx = "بار";
        item1.timeDes = "سرعت چشمک زن تابلو )در ثانیه(";
        item1.description = "ارتقا تابلو باعث افزایش تعداد مشتری ها میشه";
        item1.updateValues();
        listView.addItem(item1);
        Item item2 = new Item(shopName, "koler", Farsi.Text("کولر"), 8, 3, 300, 10, 4, this);
        // This item works on a much larger scale than the others: it starts at 12000 with steps of
        // 6000.
        item2.initTime = 12000;
        item2.timeStep = 6000;
        item2.timeEx = "وات";
        item2.timeDes = "افزایش قدرت";
        item2.description = "ارتقا کولر باعث افزایش صبر مشتری میشه";
        item2.updateValues();
        listView.addItem(item2);
        Item item3 = new Item(shopName, "workman", Farsi.Text("شاگرد"), 12, 3, 400, 20, 5, this);
        item3.initTime = 20;
        // A negative step, as for the card reader below, unlike the positive steps of the first
        // three tools.
        item3.timeStep = -2;
        item3.timeEx = "ثانیه";
        item3.timeDes = "زمان آماده کردن سفارش";
        item3.updateValues();
        listView.addItem(item3);
        // No timeEx is assigned for this item, so it keeps whatever default Item holds.
        Item item4 = new Item(shopName, "pos", Farsi.Text("کارت خوان"), 17, 0, 400, 20, 4, this);
        item4.initTime = 4;
        item4.timeStep = -1;
        item4.timeDes = "افزایش سرعت";
        item4.updateValues();
        listView.addItem(item4);
        // The first tool starts selected and cyan-tinted, and the UpgradePad is built for it.
        selectedItem = item;
        selectedItem.image.setColor(0.5f, 1, 1, 1);
        upgradePad = new UpgradePad(selectedItem, level);
        addActor(upgradePad);

    }

}
