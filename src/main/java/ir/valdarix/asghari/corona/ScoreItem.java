/*
 * Builds one leaderboard row from a JSON entry. The entry must have "id", "name" and "score" keys,
 * since org.json getString throws JSONException for a missing key. The row places the rank at the
 * right edge, then the name right-aligned, then the score at the left edge, all vertically centred
 * on the "bg_score" background.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

import org.json.JSONObject;

import static ir.valdarix.asghari.corona.CoronaScreen.ins;

public class ScoreItem extends Sprite2 {

    public ScoreItem(JSONObject item, int rank) {
        super(0, 0, ins.atlas.findRegion("bg_score"));

        // The rank is turned into a string and then into Farsi digits before display.
        Label lRank = new Label(Farsi.num2farsi(rank + ""), ins.style24Thin);
        lRank.setPosition(getWidth() - 28, getHeight() / 2, Align.center);
        addActor(lRank);

        Label lName = new Label("(" + item.getString("id") + ") " + Farsi.Text(item.getString("name")), ins.style24Thin);
        lName.setColor(Color.DARK_GRAY);
        // Right-aligning at width - 60 leaves the rightmost 60 px for the rank, which is centred
        // at width - 28.
        lName.setPosition(getWidth() - 60, getHeight() / 2, Align.right);
        addActor(lName);

        Label lScore = new Label(Farsi.num2farsi(item.getString("score")), ins.style24White);
        lScore.setPosition(60, getHeight() / 2, Align.left);
        addActor(lScore);
    }
}
