/*
 * Represents a food item as a Sprite2 that carries a goods name and a price. The region-name
 * constructors take frame touchLevel of that region from the current screen's atlas. They read the
 * price from the current shop's saved data under the name + "_price".
 */
package ir.valdarix.asghari.Sandwich;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;

public class FoodSprite extends Sprite2 {
    /**
     * The goods name defaults to empty. The TextureRegion constructor sets neither name nor price,
     * so price stays 0.
     */
    private String goods = "";

    public int price;

    public FoodSprite(float x, float y, TextureRegion region) {
        super(x, y, region);
    }

    public FoodSprite(float x, float y, String regionName, int touchLevel) {
        super(x, y, BaseScreen.inc.atlas.findRegion(regionName, touchLevel));

        setName(regionName);

        price = MyGdxGame.game.gameData.getShopInt(BaseScreen.inc.shopName, getName() + "_price");
    }

    public FoodSprite(float x, float y, String regionName, int touchLevel, TouchListener listener) {
        super(x, y, BaseScreen.inc.atlas.findRegion(regionName, touchLevel), listener);

        setName(regionName);

        price = MyGdxGame.game.gameData.getShopInt(BaseScreen.inc.shopName, getName() + "_price");
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }
}
