/*
 * Draws a bin whose open flag swaps its texture between region index 0 (closed) and 1 (open).
 * close also reports what was thrown away: a positive earning plays a sound and shows a popup with
 * the negated amount.
 */
package ir.valdarix.asghari.Sandwich;

import com.badlogic.gdx.audio.Sound;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.PopUpEarning;
import ir.valdarix.asghari.base.Sprite2;

public class RecycleBin extends Sprite2
{
    private String strRegion;
    private boolean open;

    public RecycleBin(float x, float y, String regionName)
    {
        super(x, y, BaseScreen.inc.atlas.findRegion(regionName,0));
        strRegion = regionName;
        setName(regionName);
    }

    public boolean isOpen()
    {
        return open;
    }

    public void open()
    {
        // Changes the texture only on a real state change, since the drag handlers call open on
        // every move.
        if (!open) {

            open = true;
            setTextureRegion(BaseScreen.inc.atlas.findRegion(strRegion, 1));
        }
    }

    public void close(int earning)
    {
        if (open) {

            open = false;
            setTextureRegion(BaseScreen.inc.atlas.findRegion(strRegion, 0));
        }

        // close(0) only shuts the lid, which is how drags that leave the bin, or drops on a
        // disallowed target, avoid any charge display.
        if (earning > 0)
        {
            float volume = MyGdxGame.game.gameData.getUserFloat("sound");
            Sound sound = MyGdxGame.game.asset.sounds.get("recycle.mp3");
            sound.play( volume);


            BaseScreen.inc.stage.addActor(new PopUpEarning(getX(), getY()+50, -earning, 0));
        }
    }
}
