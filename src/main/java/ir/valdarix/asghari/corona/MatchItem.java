package ir.valdarix.asghari.corona;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

import org.json.JSONObject;

public class MatchItem extends Sprite2 {

    /**
     * Score row with the rank on the right, then "(id) name", and the score on the left. The match
     * must hold "id", "name" and "score", or the getters throw.
     */
    public MatchItem(JSONObject match, int rank) {
        super(0, 0, CoronaScreen.ins.atlas.findRegion("bg_score"));
        Label pos = new Label(Farsi.num2farsi(""+rank), CoronaScreen.ins.style24Thin);
        pos.setPosition(getWidth() - 30, getHeight() / 2, Align.center);
        this.addActor(pos);
        Label name = new Label("("+match.getInt("id")+") " + Farsi.Text(match.getString("name")), CoronaScreen.ins.style24Thin);
        name.setColor(Color.DARK_GRAY);
        name.setPosition(getWidth() - 60, getHeight() / 2, Align.right);
        this.addActor(name);
        Label point = new Label(Farsi.num2farsi("" + match.getInt("score")), CoronaScreen.ins.style24White);
        point.setPosition(60, getHeight() / 2, Align.left);
        this.addActor(point);
    }
}
