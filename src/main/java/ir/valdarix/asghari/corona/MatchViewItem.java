/*
 * Builds one row of the match list over the "bg_match" region: player count top right, match id
 * top left, status text bottom right and gems bottom left. The fields max, match_id, status and
 * gems are read with getInt, so a match lacking any of them throws.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

import org.json.JSONObject;

public class MatchViewItem extends Sprite2 {

    public MatchViewItem(JSONObject match) {
        super(0, 0, CoronaScreen.ins.atlas.findRegion("bg_match"));
        int max = match.getInt("max");
        int id = match.getInt("match_id");
        int status = match.getInt("status");
        int gems = match.getInt("gems");
        Label info = new Label(Farsi.Text("نفره") + Farsi.num2farsi(" " + max), CoronaScreen.ins.style24Thin);
        info.setColor(Color.DARK_GRAY);
        info.setPosition(getWidth() - 120, getHeight() - 20, Align.right);
        this.addActor(info);

        info = new Label(Farsi.num2farsi(id + " "), CoronaScreen.ins.style24Thin);
        info.setColor(Color.DARK_GRAY);
        info.setPosition(20, getHeight() - 20, Align.left);
        this.addActor(info);

        String text;
        // Status 1 shows the finished text and 2 shows empty text; any other value, including the
        // 0 that marks unfinished matches in MainWindow, shows the waiting-for-opponent text.
        if (status == 1)
            text = "پایان یافته";
        else if (status == 2)
            text = "";
        else
            text = "در انتظار بازی حریف";

        info = new Label(Farsi.Text(text), CoronaScreen.ins.style24Thin);
        info.setColor(Color.DARK_GRAY);
        info.setPosition(getWidth() - 120, 30, Align.right);
        this.addActor(info);

        info = new Label(Farsi.num2farsi( " " + gems), CoronaScreen.ins.style24Thin);
        info.setColor(Color.DARK_GRAY);
        info.setPosition(20, 30, Align.left);
        this.addActor(info);
    }
}
