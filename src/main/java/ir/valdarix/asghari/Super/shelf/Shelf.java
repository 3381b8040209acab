/*
 * Holds a shelf image and attaches goods to it only when their level is at or below the shop level
 * stored under "super".
 */
package ir.valdarix.asghari.Super.shelf;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.Sprite2;

public class Shelf extends Sprite2 {
    public Shelf(float x, float y, TextureRegion textureRegion) {
        super(x, y, textureRegion);
        setTransform(false);
    }

    public void addGoods(GoodsShelf goodsShelf) {
        // The level is read on every call, and goods rejected here are never attached, so Shelves
        // never collects them.
        int level = MyGdxGame.game.gameData.getShopInt("super", "level");
        if (goodsShelf.level <= level)
            addActor(goodsShelf);
    }
}
