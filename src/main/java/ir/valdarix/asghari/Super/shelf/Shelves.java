/*
 * Builds the store's shelves and their goods when constructed, then records which goods can
 * currently be ordered. Seven Shelf actors go into the stage's storeLayer, and each is filled with
 * GoodsShelf items that Shelf.addGoods keeps only if the shop level allows. The constructor then
 * walks storeLayer and copies each attached visible item's name and marked-up price into
 * allowGoods and goodsPrices. The static ins points at the newest instance so WorkmanBasket can
 * read these lists, and fillTempGoods copies allowGoods into tempGoods.
 */
package ir.valdarix.asghari.Super.shelf;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Super.SuperMarketStage;
import ir.valdarix.asghari.base.BaseScreen;

import java.util.ArrayList;
import java.util.List;

public class Shelves {

    /**
     * Overwritten by each constructor call and null until the first Shelves is built.
     */
    public static Shelves ins;
    /**
     * The constructor fills this list and goodsPrices in step, so index i in both describes the
     * same item.
     */
    public List<String> allowGoods = new ArrayList<>();
    public List<Integer> goodsPrices = new ArrayList<>();
    public List<String> tempGoods;


    public Shelves(SuperMarketStage stage) {
        ins = this;

        // Shelves are placed 1100 units apart along x, from 3000 to 9600, with y at half of
        // V_HEIGHT.
        Shelf shelf = new Shelf(3000, MyGdxGame.V_HEIGHT / 2, BaseScreen.inc.atlas.findRegion("shelf_wood1"));
        stage.storeLayer.addActor(shelf);

        // Goods coordinates are local to the shelf they are added to; these three columns and the
        // rows below serve the first four shelves.
        float x1 = 170, x2 = 440, x3 = 710;
        float y = 419;
        // The arguments after the position are the atlas code, the minimum shop level, the base
        // price and the category key whose _price percentage sets the markup.
        shelf.addGoods(new GoodsShelf(x1, y, "zorat", 1, 12, "konserv"));
        shelf.addGoods(new GoodsShelf(x2, y, "nokhod", 2, 10, "konserv"));
        shelf.addGoods(new GoodsShelf(x3, y, "lobia", 3, 12, "konserv"));
        y = 278;
        shelf.addGoods(new GoodsShelf(x1, y, "moraba1", 12, 15, "konserv"));
        shelf.addGoods(new GoodsShelf(x2, y, "moraba2", 1, 14, "konserv"));
        shelf.addGoods(new GoodsShelf(x3, y, "moraba3", 13, 11, "konserv"));
        y = 124;
        shelf.addGoods(new GoodsShelf(x1, y, "ton", 3, 15, "konserv"));
        shelf.addGoods(new GoodsShelf(x2, y, "rob", 1, 13, "konserv"));
        shelf.addGoods(new GoodsShelf(x3, y, "sos", 1, 10, "konserv"));

        // Each shelf is added to storeLayer before its goods are attached, and the collection loop
        // below walks the shelves in that order.
        shelf = new Shelf(4100, MyGdxGame.V_HEIGHT / 2, BaseScreen.inc.atlas.findRegion("shelf_wood1"));
        stage.storeLayer.addActor(shelf);

        y = 419;
        shelf.addGoods(new GoodsShelf(x1, y, "makaroni", 4, 12, "hobobat"));
        shelf.addGoods(new GoodsShelf(x2, y, "lape", 1, 10, "hobobat"));
        shelf.addGoods(new GoodsShelf(x3, y, "shekar", 2, 14, "hobobat"));
        y = 278;
        shelf.addGoods(new GoodsShelf(x1, y, "namak", 4, 10, "hobobat"));
        shelf.addGoods(new GoodsShelf(x2, y, "soya", 6, 10, "hobobat"));
        shelf.addGoods(new GoodsShelf(x3, y, "ard", 1, 13, "hobobat"));
        y = 124;
        shelf.addGoods(new GoodsShelf(x1, y, "nan", 7, 11, "hobobat"));
        shelf.addGoods(new GoodsShelf(x2, y, "roghan", 6, 15, "hobobat"));
        shelf.addGoods(new GoodsShelf(x3, y, "berenj", 15, 15, "hobobat"));

        shelf = new Shelf(5200, MyGdxGame.V_HEIGHT / 2, BaseScreen.inc.atlas.findRegion("shelf_tanagholat"));
        stage.storeLayer.addActor(shelf);

        y = 419;
        shelf.addGoods(new GoodsShelf(x1, y, "pofak", 1, 13, "tanagholat"));
        shelf.addGoods(new GoodsShelf(x2, y, "pofila", 5, 10, "tanagholat"));
        shelf.addGoods(new GoodsShelf(x3, y, "chips", 10, 15, "tanagholat"));
        y = 278;
        shelf.addGoods(new GoodsShelf(x1, y, "veifer1", 1, 10, "tanagholat"));
        shelf.addGoods(new GoodsShelf(x2, y, "veifer2", 8, 10, "tanagholat"));
        shelf.addGoods(new GoodsShelf(x3, y, "veifer3", 13, 10, "tanagholat"));
        y = 124;
        shelf.addGoods(new GoodsShelf(x1, y, "tamrak1", 11, 11, "tanagholat"));
        shelf.addGoods(new GoodsShelf(x2, y, "tamrak2", 9, 15, "tanagholat"));
        shelf.addGoods(new GoodsShelf(x3, y, "cake", 5, 15, "tanagholat"));

        shelf = new Shelf(6300, MyGdxGame.V_HEIGHT / 2, BaseScreen.inc.atlas.findRegion("shelf_wood1"));
        stage.storeLayer.addActor(shelf);

        y = 419;
        shelf.addGoods(new GoodsShelf(x1, y, "shishe", 8, 11, "behdashti"));
        shelf.addGoods(new GoodsShelf(x2, y, "maye", 11, 12, "behdashti"));
        shelf.addGoods(new GoodsShelf(x3, y, "eskaj", 10, 10, "behdashti"));
        y = 278;
        shelf.addGoods(new GoodsShelf(x1, y, "jerm1", 9, 15, "behdashti"));
        shelf.addGoods(new GoodsShelf(x2, y, "rika", 14, 14, "behdashti"));
        shelf.addGoods(new GoodsShelf(x3, y, "jerm2", 11, 12, "behdashti"));
        y = 124;
        shelf.addGoods(new GoodsShelf(x1, y, "soft1", 12, 13, "behdashti"));
        shelf.addGoods(new GoodsShelf(x2, y, "soft2", 8, 15, "behdashti"));
        shelf.addGoods(new GoodsShelf(x3, y, "sabon", 16, 14, "behdashti"));

        shelf = new Shelf(7400, MyGdxGame.V_HEIGHT / 2, BaseScreen.inc.atlas.findRegion("shelf_labaniat"));
        stage.storeLayer.addActor(shelf);

        // The fifth shelf uses its own three columns and rows.
        x1 = 162;
        x2 = 360;
        x3 = 575;
        y = 385;
        shelf.addGoods(new GoodsShelf(x1, y, "bastani1", 15, 10, "labaniat"));
        shelf.addGoods(new GoodsShelf(x2, y, "bastani2", 16, 12, "labaniat"));
        shelf.addGoods(new GoodsShelf(x3, y, "bastani3", 10, 11, "labaniat"));
        y = 273;
        shelf.addGoods(new GoodsShelf(x1, y, "mast", 17, 10, "labaniat"));
        shelf.addGoods(new GoodsShelf(x2, y, "kashk", 15, 12, "labaniat"));
        shelf.addGoods(new GoodsShelf(x3, y, "khame", 10, 14, "labaniat"));
        y = 146;
        shelf.addGoods(new GoodsShelf(x1, y, "shir", 11, 10, "labaniat"));
        shelf.addGoods(new GoodsShelf(x2, y, "panir", 16, 13, "labaniat"));
        shelf.addGoods(new GoodsShelf(x3, y, "kare", 19, 11, "labaniat"));

        shelf = new Shelf(8500, MyGdxGame.V_HEIGHT / 2, BaseScreen.inc.atlas.findRegion("shelf_noshidani"));
        stage.storeLayer.addActor(shelf);

        // The sixth shelf uses only two columns, with four items on the left and three on the
        // right; x3 keeps its old value but is not used here.
        x2 = 540;
        x1 = 157;
        y = 453;
        shelf.addGoods(new GoodsShelf(x1, y, "noshabe1", 18, 15, "noshidani"));
        y = 359;
        shelf.addGoods(new GoodsShelf(x1, y, "noshabe2", 13, 15, "noshidani"));
        y = 256;
        shelf.addGoods(new GoodsShelf(x1, y, "noshabe3", 21, 13, "noshidani"));
        y = 152;
        shelf.addGoods(new GoodsShelf(x1, y, "ab", 18, 10, "noshidani"));
        y = 442;
        shelf.addGoods(new GoodsShelf(x2, y, "delester2", 13, 11, "noshidani"));
        y = 321;
        shelf.addGoods(new GoodsShelf(x2, y, "delester1", 19, 13, "noshidani"));
        y = 152;
        shelf.addGoods(new GoodsShelf(x2, y, "delester3", 20, 15, "noshidani"));

        shelf = new Shelf(9600, MyGdxGame.V_HEIGHT / 2, BaseScreen.inc.atlas.findRegion("shelf_protein"));
        stage.storeLayer.addActor(shelf);

        // The seventh shelf has three columns and two rows, holding six items.
        x1 = 150;
        x2 = 368;
        x3 = 577;
        y = 316;
        shelf.addGoods(new GoodsShelf(x1, y, "morgh", 20, 10, "protein"));
        shelf.addGoods(new GoodsShelf(x2, y, "gosht1", 15, 15, "protein"));
        shelf.addGoods(new GoodsShelf(x3, y, "gosht2", 17, 14, "protein"));
        y = 177;
        shelf.addGoods(new GoodsShelf(x1, y, "mahi", 18, 15, "protein"));
        shelf.addGoods(new GoodsShelf(x2, y, "kalebas", 15, 11, "protein"));
        shelf.addGoods(new GoodsShelf(x3, y, "sosis", 17, 10, "protein"));


        // Collect the goods unlocked at the current shop level
        SnapshotArray<Actor> shelves = stage.storeLayer.getChildren();
        // Every child of storeLayer is cast to Shelf, so any other actor in that layer would throw
        // ClassCastException here.
        for (int i = 0; i < shelves.size; i++) {
            Shelf storeShelf = (Shelf) shelves.get(i);
            for (int j = 0; j < storeShelf.getChildren().size; j++) {
                // Only GoodsShelf children count. At shop level 1, for example, just the eight
                // level-1 items (zorat, moraba2, rob, sos, lape, ard, pofak, veifer1) were
                // attached and are collected.
                if (storeShelf.getChildren().get(j) instanceof GoodsShelf) {
                    GoodsShelf goodsShelf = (GoodsShelf) storeShelf.getChildren().get(j);
                    // Hidden items are left out even when attached.
                    if (goodsShelf.isVisible()) {
                        allowGoods.add(goodsShelf.getName());
                        goodsPrices.add(goodsShelf.price);
                    }

                }
            }
        }

        // tempGoods starts as a full copy of allowGoods.
        fillTempGoods();

    }

    /**
     * Replaces tempGoods with a new list, so changes to it never alter allowGoods; calling this
     * again resets it.
     */
    public void fillTempGoods() {
        tempGoods = new ArrayList<>(allowGoods);
    }

}
