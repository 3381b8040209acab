/*
 * Builds the pizza shop's upgrade screen. It first reads the saved shop level. It then adds a
 * continue button that opens the level selection dialog and removes this screen. Next it fills
 * listView with a fixed list of Item entries, each made from the shop name, a key, a Farsi title
 * and numeric arguments. After each constructor call, the code sets the optional time, count or
 * price fields plus their label texts, then calls updateValues before adding the entry. Finally
 * the first entry is preselected and handed to an UpgradePad together with the level.
 */
package ir.valdarix.asghari.pizza;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import ir.valdarix.asghari.Main.LevelSelection;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.ShopOptions.Item;
import ir.valdarix.asghari.ShopOptions.ShopOptions;
import ir.valdarix.asghari.ShopOptions.UpgradePad;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class PizzaOptionals extends ShopOptions {
    public PizzaOptionals(float x, float y) {
        super(x, y);
        shopName = "pizza";
        // The level is read before any item is built and is used again only when the UpgradePad is
        // created at the end.
        level = MyGdxGame.game.gameData.getShopInt(shopName, "level");
        // The button's x position is 140 units left of this group's right edge.
        ButtonSprite btnNext = new ButtonSprite(getWidth() - 140, 40, Farsi.Text("    ادامه"), MyGdxGame.game.asset.skin.getRegion("next_blue"),
                new Sprite2.TouchListener() {
                    @Override
                    public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                        // The button acts on release only.
                        if (event.getType() == InputEvent.Type.touchUp) {
                            // The dialog gets PizzaStage.LevelCount and this screen. showDialog
                            // runs before remove() because getStage() returns null once the group
                            // is detached.
                            LevelSelection standSelection = new LevelSelection(shopName, PizzaStage.LevelCount, PizzaOptionals.this);
                            standSelection.showDialog(getStage());
                            remove();
                        }
                    }
                });
        addActor(btnNext);


        // One variable is reused for every entry, so each block must finish its updateValues and
        // addItem calls before the next new Item replaces it.
        Item items;
        items = new Item(shopName, "plate", Farsi.Text("ظرف پیتزا"), 1, 0, 500, 15, 3, this);
        items.initCount = 1;
        items.countStep = 1;
        items.countDes = "تعداد";
        items.updateValues();
        listView.addItem(items);
        // firstItem keeps the plate entry for the preselection at the end.
        Item firstItem = items;

        // The oven sets both a time row (initial 10, step -2) and a count row (initial 1, step 1),
        // plus a description line.
        items = new Item(shopName, "oven", Farsi.Text("فر پیتزا"), 1, 3, 1000, 30, 2, this);
        items.initTime = 10;
        items.timeStep = -2;
        items.timeEx = "ثانیه";
        items.timeDes = "زمان آماده سازی";

        items.initCount = 1;
        items.countStep = 1;
        items.countDes = "تعداد";

        items.description = "ارتقا فر باعث دیرتر سوختن پیتزا نیز می شود";
        items.updateValues();
        listView.addItem(items);

        items = new Item(shopName, "pepsi", Farsi.Text("پپسی"), 1, 0, 500, 15, 5, this);
        // Drink and ingredient entries use only the price fields, with an empty unit text.
        items.initPrice = 5;
        items.priceStep = 2;
        items.priceEx = "";
        items.priceDes = "افزایش قیمت";
        items.updateValues();
        listView.addItem(items);

        items = new Item(shopName, "hood", Farsi.Text("هواکش"), 2, 3, 500, 20, 5, this);
        // The hood stores its power (initial 800, step 200, watt label) in the time fields; its
        // description ties it to customer patience.
        items.initTime = 800;
        items.timeStep = 200;
        items.timeEx = "وات";
        items.timeDes = "قدرت هواکش";
        items.description = "افزایش قدرت هواکش باعث بیشتر شدن صبر مشتری می شود";
        items.updateValues();
        listView.addItem(items);

        items = new Item(shopName, "ref", Farsi.Text("یخچال"), 3, 0, 500, 15, 5, this);
        // The fridge has only a time row, initial 12 and step -2.
        items.initTime = 12;
        items.timeStep = -2;
        items.timeEx = "ثانیه";
        items.timeDes = "زمان خنک شدن";
        items.updateValues();
        listView.addItem(items);

        items = new Item(shopName, "bread", Farsi.Text("نان پیتزا"), 4, 0, 500, 15, 4, this);
        items.initPrice = 12;
        items.priceStep = 4;
        items.priceEx = "";
        items.priceDes = "افزایش قیمت";
        items.updateValues();
        listView.addItem(items);

        items = new Item(shopName, "sausage", Farsi.Text("سوسیس"), 4, 0, 500, 15, 5, this);
        items.initPrice = 10;
        items.priceStep = 3;
        items.priceEx = "";
        items.priceDes = "افزایش قیمت";
        items.updateValues();
        listView.addItem(items);

        items = new Item(shopName, "potato", Farsi.Text("سیب زمینی"), 5, 0, 500, 15, 4, this);
        items.initPrice = 12;
        items.priceStep = 3;
        items.priceEx = "";
        items.priceDes = "افزایش قیمت";
        items.updateValues();
        listView.addItem(items);

        // Like the oven, the potato fryer carries both a time row and a count row.
        items = new Item(shopName, "potatooven", Farsi.Text("سرخ کن سیب"), 5, 0, 500, 15, 3, this);
        items.initTime = 10;
        items.timeStep = -2;
        items.timeEx = "ثانیه";
        items.timeDes = "زمان آماده سازی";
        items.initCount = 1;
        items.countStep = 1;
        items.countDes = "تعداد";
        items.updateValues();
        listView.addItem(items);

        items = new Item(shopName, "mushroom", Farsi.Text("قارچ"), 7, 0, 500, 15, 4, this);
        items.initPrice = 5;
        items.priceStep = 2;
        items.priceEx = "";
        items.priceDes = "افزایش قیمت";
        items.updateValues();
        listView.addItem(items);
        items = new Item(shopName, "tablo", Farsi.Text("تابلو مغازه"), 8, 2, 600, 25, 4, this);
        // The sign's blink rate also lives in the time fields, starting at 1 and rising by 1.
        items.initTime = 1;
        items.timeStep = 1;
        items.timeEx = "بار";
        items.timeDes = "سرعت چشمک زن تابلو )در ثانیه(";

        items.description = "ارتقا تابلو باعث افزایش تعداد مشتری ها میشه";
        items.updateValues();
        listView.addItem(items);
        items = new Item(shopName, "kalbas", Farsi.Text("کالباس"), 9, 0, 500, 15, 4, this);
        items.initPrice = 10;
        items.priceStep = 3;
        items.priceEx = "";
        items.priceDes = "افزایش قیمت";
        items.updateValues();
        listView.addItem(items);
        // The thermometer sets no timeEx, so its unit text is whatever Item holds by default.
        items = new Item(shopName, "thermometer", Farsi.Text("تب سنج"), 13, 0, 500, 20, 2, this);
        items.initTime = 3;
        items.timeStep = -1;
        items.timeDes = "زمان اندازه گیری تب";
        items.updateValues();
        listView.addItem(items);

        items = new Item(shopName, "pepper", Farsi.Text("فلفل دلمه"), 10, 0, 500, 15, 4, this);
        items.initPrice = 5;
        items.priceStep = 2;
        items.priceEx = "";
        items.priceDes = "افزایش قیمت";
        items.updateValues();
        listView.addItem(items);

        items = new Item(shopName, "chicken", Farsi.Text("مرغ سوخاری"), 11, 0, 500, 20, 4, this);
        items.initPrice = 15;
        items.priceStep = 3;
        items.priceEx = "";
        items.priceDes = "افزایش قیمت";
        items.updateValues();
        listView.addItem(items);

        items = new Item(shopName, "chickenoven", Farsi.Text("سرخ کن مرغ"), 11, 0, 500, 15, 2, this);
        items.initTime = 10;
        // The chicken fryer's time falls by 3 per step from 10, while the other fryer and the oven
        // fall by 2.
        items.timeStep = -3;
        items.timeEx = "ثانیه";
        items.timeDes = "زمان آماده سازی";
        items.initCount = 1;
        items.countStep = 1;
        items.countDes = "تعداد";
        items.updateValues();
        listView.addItem(items);

        items = new Item(shopName, "7up", Farsi.Text("سون آپ"), 14, 0, 500, 15, 5, this);
        items.initPrice = 5;
        items.priceStep = 2;
        items.priceEx = "";
        items.priceDes = "افزایش قیمت";
        items.updateValues();
        listView.addItem(items);

        // selectedItem must be set before the UpgradePad is constructed. The tint (red 0.5, green
        // and blue 1) marks the plate entry as selected.
        selectedItem = firstItem;
        selectedItem.image.setColor(.5f, 1f, 1f, 1f);
        upgradePad = new UpgradePad(selectedItem, level);
        addActor(upgradePad);
    }

}
