/*
 * Builds the upgrade panel for one shop item: its picture, title, optional description, and then
 * either a locked notice or rows of stat pads, a cost row and an upgrade button. The cost of the
 * next upgrade is fixed when the pad is built, at (upgraded + 1) times the item's base coin and
 * gem prices. Touching the button checks both balances, deducts them, stores the item's next
 * count, time and price in shop data, and refreshes whichever HUD shows the balances. It then
 * swaps itself in the parent ShopOptions for a freshly built pad. The handler casts the pad's
 * parent to ShopOptions on success and to Window when funds are short, so the pad must sit
 * directly in such a container.
 */
package ir.valdarix.asghari.ShopOptions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.Main.MainHud;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class UpgradePad extends Group {

    /**
     * Coin and gem prices of the next upgrade, computed once in the constructor and read later by
     * the touch handler.
     */
    private int needCoin;
    private int needGem;

    private ButtonSprite btnUpgrade;

    public UpgradePad(final Item item, final int level) {


        setPosition(100, 400);

        // Price grows linearly with upgrades already done; for example initCoin 100 with upgraded
        // 2 gives 3 * 100 = 300 coins.
        needCoin = (item.upgraded + 1) * item.initCoin;
        needGem = (item.upgraded + 1) * item.initGem;


        Sprite2 sImage = new Sprite2(20, 115, MyGdxGame.game.asset.textureAtlas.findRegion("bg_item"));
        sImage.setTransform(false);
        addActor(sImage);

        // The item picture is a child of the background, centred on it; its atlas region name is
        // built from the "up_" prefix, the shop name and the item name.
        Sprite2 image = new Sprite2(sImage.getWidth() / 2, sImage.getHeight() / 2, MyGdxGame.game.asset.textureAtlas.findRegion("up_" + item.shopName + "_" + item.getName()));
        image.setTransform(false);
        sImage.addActor(image);


        // Only items with a description get the extra label.
        if (item.description != null) {
            Label description = new Label(Farsi.Text(item.description), new Label.LabelStyle(MyGdxGame.game.asset.font20, Color.FIREBRICK));
            description.setPosition(-50, -375);
            addActor(description);
        }

        // locked items are shown as a black silhouette
        if (level < item.level)
            image.image.setColor(0, 0, 0, 1);


        Label title = new Label(item.strTitle, new Label.LabelStyle(MyGdxGame.game.asset.font30, Color.BLACK));
        title.setPosition(200, 130, Align.center);
        addActor(title);


        Table table = new Table();
        table.setSize(400, 300);
        table.setPosition(120, -140, Align.center);
        addActor(table);


        // Player level below the item's unlock level: only a notice with the required level is
        // shown, and btnUpgrade is never created in this branch.
        if (level < item.level) {
            Label info = new Label(Farsi.Text(" \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u0627\u0631\u062a\u0642\u0627 \u062f\u0647\u06cc\u062f") + Farsi.num2farsi("" + item.level) + Farsi.Text("\u062f\u0631 \u0645\u0631\u062d\u0644\u0647 "), new Label.LabelStyle(MyGdxGame.game.asset.font24, Color.BLACK));
            info.setAlignment(Align.center, Align.center);
            info.setPosition(0, 0, Align.center);
            table.add(info);

        } else {
            table.top();

            // A stat row appears only when the item has a step for it; count and price need a
            // positive step, while time accepts any non-zero step, negative included.
            if (item.countStep > 0)
                table.add(new UpgradeItemPad(item, "number")).padBottom(10).row();

            if (item.timeStep != 0)
                table.add(new UpgradeItemPad(item, "time")).padBottom(10).row();

            if (item.priceStep > 0)
                table.add(new UpgradeItemPad(item, "price")).padBottom(10).row();


            btnUpgrade = new ButtonSprite(10, -345,
                    Farsi.Text("\u0627\u0631\u062a\u0642\u0627"),
                    MyGdxGame.game.asset.skin.getRegion("upgrade_button"),
                    new Sprite2.TouchListener() {
                        @Override
                        public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite2) {
                            if (event.getType() == InputEvent.Type.touchDown) {

                                // Already at the maximum upgrade: the touch is ignored and nothing
                                // is charged.
                                if (item.upgraded >= item.maxUpgrade)
                                    return;

                                // Both balances are compared with the prices computed when this
                                // pad was built.
                                if (MyGdxGame.game.gameData.getUserInt("coin") >= needCoin
                                        && MyGdxGame.game.gameData.getUserInt("gem") >= needGem) {

                                    float v = MyGdxGame.game.gameData.getUserFloat("sound");

                                    MyGdxGame.game.asset.sounds.get("buy.mp3").play(v);

                                    // The parent is captured before remove(), because after
                                    // removal getParent() returns null and the new pad could not
                                    // be attached.
                                    final ShopOptions parent = (ShopOptions) getParent();

                                    // Disabling the button stops a second touch from charging
                                    // again before the pad is replaced.
                                    btnUpgrade.setTouchable(Touchable.disabled);


                                    MyGdxGame.game.gameData.putUser("coin", MyGdxGame.game.gameData.getUserInt("coin") - needCoin, false);
                                    MyGdxGame.game.gameData.putUser("gem", MyGdxGame.game.gameData.getUserInt("gem") - needGem, false);


                                    // Stores the item's target values under "<name>_count",
                                    // "<name>_time" and "<name>_price" in that shop's data; only
                                    // the last of these writes passes true.
                                    MyGdxGame.game.gameData.putShop(item.shopName, item.getName() + "_count", item.toCount, false);
                                    MyGdxGame.game.gameData.putShop(item.shopName, item.getName() + "_time", item.toTime, false);
                                    MyGdxGame.game.gameData.putShop(item.shopName, item.getName() + "_price", item.toPrice, true);

                                    // Balances are read back after the deduction so the HUD shows
                                    // the stored values.
                                    int coin = MyGdxGame.game.gameData.getUserInt("coin");
                                    int gem = MyGdxGame.game.gameData.getUserInt("gem");

                                    // On the main HUD the coin and gem counters are updated;
                                    // otherwise they are updated on the result dialog, if one
                                    // exists.
                                    if (BaseScreen.inc.hud instanceof MainHud) {
                                        ((MainHud) BaseScreen.inc.hud).coins.setDisplayCoin(coin);
                                        ((MainHud) BaseScreen.inc.hud).gems.setDisplayGem(gem);
                                    } else if (BaseScreen.inc.hud.resultDialog != null) {
                                        BaseScreen.inc.hud.resultDialog.setCoins(coin);
                                        BaseScreen.inc.hud.resultDialog.setGems(gem);
                                    }

                                    // The item's dot display is moved to the new upgrade count
                                    // before the pad is rebuilt from the same item.
                                    item.setDot(item.upgraded + 1);


                                    // rebuild this pad to show the new upgrade state
                                    parent.upgradePad = new UpgradePad(item, level);
                                    // This pad leaves its parent and the rebuilt pad, with the new
                                    // prices and level checks, takes its place.
                                    remove();
                                    parent.addActor(parent.upgradePad);


                                } else {
                                    // With too few coins or gems, a dialog is added to the HUD and
                                    // nothing is deducted.
                                    BaseScreen.inc.hud.addActor(new CoinGemLowDialog((Window) getParent()));
                                }
                            }
                        }
                    });
            // The name is the item name plus "Upgrade", so the button can be looked up by name.
            btnUpgrade.setName(item.getName() + "Upgrade");

            // ادامه آپگرید

            if (item.upgraded < item.maxUpgrade) {

                Group upCost = new Group();
                upCost.setSize(180, 50);

                upCost.addActor(new Sprite2(0, 20, MyGdxGame.game.asset.skin.getRegion("coin")));

                Label coin = new Label(Farsi.num2farsi("" + needCoin), new Label.LabelStyle(MyGdxGame.game.asset.font40, Color.BROWN));
                coin.setPosition(30, 20, Align.left);
                upCost.addActor(coin);

                upCost.addActor(new Sprite2(150, 20, MyGdxGame.game.asset.skin.getRegion("gem")));

                Label gem = new Label(Farsi.num2farsi("" + needGem), new Label.LabelStyle(MyGdxGame.game.asset.font40, Color.BROWN));
                gem.setPosition(180, 20, Align.left);
                upCost.addActor(gem);

                // Player level needed for this upgrade; for example upgraded 2, nextLevelStep 3
                // and item.level 4 give 2 * 3 + 4 = 10.
                int nextLevel = item.upgraded * item.nextLevelStep + item.level;


                table.add(upCost).padBottom(10).row();
                table.add(btnUpgrade).padBottom(15).row();


                // Below that level the button is still shown, but half transparent and
                // untouchable, followed by a notice of the needed level.
                if (level < nextLevel) {
                    btnUpgrade.setTouchable(Touchable.disabled);
                    btnUpgrade.setColor(1f, 1f, 1f, 0.5f);

                    table.add(new Label(Farsi.Text(" \u062f\u0648\u0628\u0627\u0631\u0647 \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u0627\u0631\u062a\u0642\u0627 \u062f\u0647\u06cc\u062f") + Farsi.num2farsi("" + nextLevel) + Farsi.Text("\u062f\u0631 \u0645\u0631\u062d\u0644\u0647 "), new Label.LabelStyle(MyGdxGame.game.asset.font24, Color.BROWN)));
                }
            }

        }
    }
}
