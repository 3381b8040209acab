/*
 * Tinted frame around a ListView. The ListView is public so callers add and clear rows through it
 * directly, and it scrolls only vertically.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.ListView;

public class MyListView extends Window {
    public ListView listView;

    public MyListView(float w, float h) {
        super("", MyGdxGame.game.asset.skin, "msg");
        this.setClip(false);
        this.setSize(w, h);
        this.setColor(.9f, .9f, .9f, 1);
        this.setTransform(false);
        this.setMovable(false);

        this.setColor(Color.valueOf("299c91"));

        // Starts at x = -32 and is 60 px wider than the frame, so it overhangs both sides.
        listView = new ListView(-32, 5.8f, getWidth() + 60, getHeight() - 13, MyGdxGame.game.asset.skin);
        listView.scroll.setScrollingDisabled(true, false);
        this.addActor(listView);
    }
}
