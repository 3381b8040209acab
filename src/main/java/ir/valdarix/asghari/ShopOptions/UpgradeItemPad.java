/*
 * Small card showing one stat of an Item, chosen by type as count ("number"), time or price, with
 * the item's description of that stat as title. An item at its upgrade limit shows only its
 * current value. Otherwise a fromto image sits between the current value on its left and the next
 * value on its right.
 */
package ir.valdarix.asghari.ShopOptions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class UpgradeItemPad extends Sprite2 {
    public UpgradeItemPad(Item item, String type) {
        super(0, 0, MyGdxGame.game.asset.textureAtlas.findRegion("upgrade_pad"));

        setTransform(false);

        String strTitle = "", fromStr = "", toStr = "";

        // Any other type leaves the title and both values empty.
        switch (type) {
            case "number":
                strTitle = Farsi.Text(item.countDes);
                // Each value is the unit text, a space, then the number taken from the item's
                // derived fields.
                fromStr = Farsi.Text(item.countEx) + " " + item.fromCount;
                toStr = Farsi.Text(item.countEx) + " " + item.toCount;
                break;

            case "time":
                strTitle = Farsi.Text(item.timeDes);
                fromStr = Farsi.Text(item.timeEx) + " " + item.fromTime;
                toStr = Farsi.Text(item.timeEx) + " " + item.toTime;
                break;

            case "price":
                strTitle = Farsi.Text(item.priceDes);
                fromStr = Farsi.Text(item.priceEx) + " " + item.fromPrice;
                toStr = Farsi.Text(item.priceEx) + " " + item.toPrice;
                break;
        }

        Label label = new Label(strTitle, new Label.LabelStyle(MyGdxGame.game.asset.font20, Color.BROWN));
        label.setPosition(getWidth() / 2f, 65, Align.center);
        addActor(label);

        Label.LabelStyle labelStyle = new Label.LabelStyle(MyGdxGame.game.asset.font24, Color.BLACK);

        // An upgrade count at or above maxUpgrade has no next value, so returning here skips the
        // from-to row.
        if (item.upgraded >= item.maxUpgrade) {
            label = new Label(Farsi.num2farsi("" + fromStr), labelStyle);
            label.setPosition(getWidth() / 2f, 20, Align.center);
            addActor(label);
            return;
        }

        Sprite2 fromTo = new Sprite2(getWidth() / 2f, 25, MyGdxGame.game.asset.textureAtlas.findRegion("fromto"));
        addActor(fromTo);

        label = new Label(Farsi.num2farsi(fromStr), labelStyle);
        // These labels are children of fromTo, so positions are relative to it: the current value
        // ends 10 px left of its left edge and the next value starts 10 px past its right edge.
        label.setPosition(-10, fromTo.getHeight() / 2f, Align.right);
        fromTo.addActor(label);

        label = new Label(Farsi.num2farsi(toStr), labelStyle);
        label.setPosition(fromTo.getWidth() + 10, fromTo.getHeight() / 2f, Align.left);
        fromTo.addActor(label);
    }
}
