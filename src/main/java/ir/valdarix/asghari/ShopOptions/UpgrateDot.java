/*
 * Draws a row of max dots spaced 50 units apart, using region index 1 for the first number dots
 * and index 0 for the rest.
 */
package ir.valdarix.asghari.ShopOptions;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;

public class UpgrateDot extends Group {
    public UpgrateDot(int max, int number) {

        setTransform(false);
        setWidth(max * 50);
        for (int i = 0; i < max; i++) {
            // region index 1 marks a reached step, 0 an open one
            int r = i < number ? 1 : 0;
            Image dot = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("dot", r));
            // Centres are at i * 50 - 50; for max 3 that gives -50, 0 and 50, while the group
            // width is 150.
            dot.setPosition((i * 50) - 50, 0, Align.center);
            addActor(dot);
        }
    }
}
