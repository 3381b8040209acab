/*
 * Shop option card that tracks how many times one item has been upgraded and derives the current
 * and next count, time and price from linear formulas. The constructor picks the locked or
 * unlocked card image by comparing the item level with the shop's saved level, loads the saved
 * upgrade count and passes it to setDot. setDot saves the count, rebuilds the dot indicator and
 * calls updateValues, which also saves the starting values while nothing is upgraded.
 */
package ir.valdarix.asghari.ShopOptions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.Sprite2;

public class Item extends Sprite2 {
    private UpgrateDot upgrateDot;
    /**
     * Linear parameters read by updateValues. They are still 0 when the constructor's setDot runs,
     * so the derived values only mean something after these are set and updateValues runs again.
     */
    public int initCount, countStep,
            initPrice, priceStep,
            initTime, timeStep;
    public int fromCount, toCount, fromPrice, toPrice, fromTime, toTime;
    public int level, nextLevelStep;
    public int initCoin, initGem, maxUpgrade;
    public String shopName;
    public String strTitle;
    public int upgraded;

    public String description;
    /**
     * Static total shared by every Item, growing each time one is constructed.
     */
    public static int gems;

    public Item(final String shopName, String itemName, String title,
                int level, int nextLevelStep,
                int initCoin, int initGem, int maxUpgrade,
                TouchListener touchListener) {
        // Uses frame 0 of the option region when the item level is above the shop's saved level,
        // and frame 1 otherwise.
        super(0, 0, MyGdxGame.game.asset.textureAtlas.findRegion("option",
                level > MyGdxGame.game.gameData.getShopInt(shopName, "level") ? 0 : 1),
                touchListener);

        this.level = level;
        this.nextLevelStep = nextLevelStep;
        this.shopName = shopName;
        this.strTitle = title;
        this.initCoin = initCoin;
        this.initGem = initGem;
        this.maxUpgrade = maxUpgrade;
        upgraded = MyGdxGame.game.gameData.getShopInt(shopName, "up_" + itemName);
        setName(itemName);
        setTransform(false);
        Label label = new Label(strTitle, new Label.LabelStyle(MyGdxGame.game.asset.font30, Color.WHITE));
        label.setPosition(image.getWidth() / 2f, image.getHeight() - 30, Align.center);
        addActor(label);

        setDot(upgraded);

        // each step adds the running total of gem costs so far
        int st = 0;
        // With initGem 10 and maxUpgrade 3, st goes 10, 30, 60, so gems grows by 100.
        for (int i = 1; i <= maxUpgrade; i++) {
            st += i * initGem;
            gems += st;
        }

    }

    public void setDot(int i) {
        if (upgrateDot != null) {
            upgrateDot.remove();
        }

        upgraded = i;
        MyGdxGame.game.gameData.putShop(shopName, "up_" + getName(), i);
        upgrateDot = new UpgrateDot(maxUpgrade, i);
        upgrateDot.setPosition(image.getWidth() / 2f + 80, image.getHeight() - 90, Align.center);
        addActor(upgrateDot);

        updateValues();
    }

    public void updateValues() {
        // For example, upgraded 2, countStep 5 and initCount 10 give fromCount 20 and toCount 25;
        // time and price follow the same rule.
        fromCount = upgraded * countStep + initCount;
        toCount = fromCount + countStep;
        // The starting value is saved only while nothing is upgraded and only for stats that
        // change, so a stat with step 0 writes nothing.
        if (countStep != 0 && upgraded == 0) {
            MyGdxGame.game.gameData.putShop(shopName, getName() + "_count", fromCount);
        }
        fromTime = upgraded * timeStep + initTime;
        toTime = fromTime + timeStep;
        if (timeStep != 0 && upgraded == 0) {
            MyGdxGame.game.gameData.putShop(shopName, getName() + "_time", fromTime);
        }
        fromPrice = upgraded * priceStep + initPrice;
        toPrice = fromPrice + priceStep;
        if (priceStep != 0 && upgraded == 0) {
            MyGdxGame.game.gameData.putShop(shopName, getName() + "_price", fromPrice);
        }
    }


    /**
     * Persian descriptions and units that UpgradeItemPad puts in front of each stat's title and
     * values.
     */
    public String countDes = "تعداد", priceDes = "قیمت", timeDes = "زمان";
    public String countEx = "عدد", priceEx = "تومان", timeEx = "ثانیه";
}
