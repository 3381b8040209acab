/*
 * A level tile in the selection grid, shown as unlocked or locked according to the saved progress
 * for its shop.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.Sprite2;

public class LevelItem extends Sprite2 {
    public int levelIndex;
    public LevelItem(String shopName, final int levelIndex,Label.LabelStyle labelStyle,TouchListener listener) {
        super(0, 0, MyGdxGame.game.asset.textureAtlas.findRegion(shopName+"_level_lock"),listener);

        setTransform(false);
        this.levelIndex = levelIndex;
        int star = MyGdxGame.game.gameData.getShopInt(shopName, "star" + levelIndex);

        int maxLevel = MyGdxGame.game.gameData.getShopInt(shopName, "level");
        // A tile is unlocked if it has earned stars or is at or below the highest level reached.
        // For example, with "level" at 3, tile 3 with 0 stars is open, while tile 4 with 0 stars
        // is locked.
        if (star > 0 || maxLevel >= levelIndex) {
            // The atlas region is looked up by name, with the star count as its index.
            setTextureRegion(MyGdxGame.game.asset.textureAtlas.findRegion(shopName+"_level", star));

            Label label = new Label(levelIndex+"", labelStyle);
            label.setPosition(getWidth() / 2,getHeight() / 2+20,Align.center);
            addActor(label);
        }else {
            // Locked tiles keep the lock texture and have their touch area removed.
            unregisterTouchArea();
        }
    }
}
