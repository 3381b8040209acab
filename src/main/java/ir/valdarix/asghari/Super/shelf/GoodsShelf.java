/*
 * Represents one tappable product on a shelf, named by its atlas code and priced with a markup
 * read from shop data. A touch-down checks the HUD note for that name. A listed item plays one
 * sound, goes to the note's basket with its screen-space touch point, and updates the shelf arrow.
 * An unlisted item only plays another sound.
 */
package ir.valdarix.asghari.Super.shelf;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Super.SuperMarketHud;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.Sprite2;

public class GoodsShelf extends Sprite2 {

    public int level, price;
    private SuperMarketHud superMarketHud;

    public GoodsShelf(float x, float y, String code, int level, int price, String key) {
        super(0, 0, BaseScreen.inc.atlas.findRegion(code, 1));
        // The cast throws ClassCastException unless the current screen's hud is a SuperMarketHud.
        this.superMarketHud = (SuperMarketHud) BaseScreen.inc.hud;
        setName(code);
        setTransform(false);
        setPosition(x, y, Align.bottom);
        this.level = level;

        int percent = MyGdxGame.game.gameData.getShopInt("super", key + "_price");
        // The markup rounds up: base 12 at 10 percent is 1.2, which becomes 2 for a price of 14,
        // and at 25 percent it adds 3 for 15.
        int markup = (int) Math.ceil(price * percent / 100f);
        this.price = price + markup;

        registerTouchArea();
    }

    @Override
    protected boolean onTouch(InputEvent event, float x, float y, int pointer) {
        if (event.getType() == InputEvent.Type.touchDown) {
            if (superMarketHud.note.isInNote(getName())) {
                float sound_volume = MyGdxGame.game.gameData.getUserFloat("sound");
                MyGdxGame.game.asset.sounds.get("s2.mp3").play(sound_volume);

                Vector2 touch = event.getStage().stageToScreenCoordinates(new Vector2(event.getStageX(), event.getStageY()));
                superMarketHud.note.basket.addGoods(touch, getName(), price);
                superMarketHud.shelfHud.updateArrow();
            } else {
                float sound_volume = MyGdxGame.game.gameData.getUserFloat("sound");
                MyGdxGame.game.asset.sounds.get("s7.mp3").play(sound_volume);
            }
        }
        // Returns true on every path, so this actor consumes all its events, not just touch-downs.
        return true;
    }
}
