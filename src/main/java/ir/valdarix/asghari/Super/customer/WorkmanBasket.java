/*
 * Builds a scaled basket sprite and fills it with hidden goods images, adding each price to total.
 * addRandomGoods picks a random index into the parallel Shelves.ins lists, so a Shelves must be
 * built first and allowGoods must be non-empty, or nextInt throws. addGoods places each image at a
 * random x and orders it among the other goods by height, and setGoodsVisible later shows or hides
 * them together.
 */
package ir.valdarix.asghari.Super.customer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.Super.shelf.Shelves;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;

import java.util.Random;

public class WorkmanBasket extends Sprite2 {

    private Image basket_back;
    public int total;

    public WorkmanBasket() {
        super(0, 0, BaseScreen.inc.atlas.findRegion("basket"));
        setTransform(true);
        setOrigin(Align.center);
        setScale(0.36f);
        setPosition(65, 80, Align.center);

        // The back layer is sent to the front of the child list, so it draws first.
        basket_back = new Image(BaseScreen.inc.atlas.findRegion("basket_back"));
        basket_back.setPosition(getWidth() / 2, getHeight() / 2 - 42, Align.center);
        addActor(basket_back);
        basket_back.toBack();
    }

    public void addRandomGoods(int count) {
        for (int i = 0; i < count; i++) {
            int rnd = new Random().nextInt(Shelves.ins.allowGoods.size());
            addGoods(Shelves.ins.allowGoods.get(rnd), Shelves.ins.goodsPrices.get(rnd));
        }
    }

    public void addGoods(String name, int price) {
        Image gImage = new Image(BaseScreen.inc.atlas.findRegion(name));

        total += price;

        // Keeps a 30-unit margin on each side: for a 300-wide basket and 80-wide goods, startX 70
        // and endX 190 give x in [70,190). Unless the basket is more than 60 wider than the goods,
        // the bound is not positive and nextInt throws.
        int startX = (int) (gImage.getWidth() / 2) + 30, endX = (int) (getWidth() - gImage.getWidth() / 2 - 30);
        gImage.setPosition(new Random().nextInt(endX - startX) + startX, 5, Align.bottom);
        gImage.setVisible(false);

        // Insert the new goods just above the shortest child that is still taller than it
        Actor actor = null;
        // 1000 caps the search, so children that tall are never chosen, and equal heights are
        // skipped because the test is strict.
        float height = 1000;
        for (int i = 0, size = getChildren().size; i < size; i++) {
            if (getChildren().get(i) != image && getChildren().get(i) != basket_back) {
                if (getChildren().get(i).getHeight() > gImage.getHeight() && getChildren().get(i).getHeight() < height) {
                    actor = getChildren().get(i);
                    height = getChildren().get(i).getHeight();
                }
            }
        }
        if (actor != null) {
            addActorAfter(actor, gImage);
        } else {
            addActor(gImage);
            gImage.toBack();
        }

        // Sent back again because the else branch may have put the new goods behind it.
        basket_back.toBack();
    }


    public void setGoodsVisible(boolean value) {
        for (int i = 0, size = getChildren().size; i < size; i++) {
            if (getChildren().get(i) != image && getChildren().get(i) != basket_back) {
                getChildren().get(i).setVisible(value);
            }
        }
    }


}
