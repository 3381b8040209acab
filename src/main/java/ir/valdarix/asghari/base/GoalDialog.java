/*
 * Untitled 300×200 window centred on the virtual screen. It shows three stars in a row, each with
 * the score goal for one, two or three stars of the given level below it. The goals come from
 * BaseScreen.inc.getGoalByStar, so a screen must be constructed first. After 3 seconds it fades
 * out over half a second and then removes itself.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;

public class GoalDialog extends Window {
    public GoalDialog(final int level){
        super("", MyGdxGame.game.asset.skin);

        setSize(300, 200);

        setPosition(MyGdxGame.V_WIDTH / 2, MyGdxGame.V_HEIGHT / 2, Align.center);
        Label.LabelStyle style = new Label.LabelStyle(MyGdxGame.game.asset.font30, Color.BROWN);

        Image img = new Image(MyGdxGame.game.asset.skin.getAtlas().findRegion("star"));
        // The stars sit 80 units apart and 40 units above the middle. In the 300×200 window their
        // centres are (70, 140), (150, 140) and (230, 140).
        img.setPosition(getWidth() / 2-80, getHeight() / 2+40, Align.center);
        addActor(img);
        Label label = new Label("" + BaseScreen.inc.getGoalByStar(level, 1), style);
        // Each goal label is centred horizontally under its star at y = 200/2 - 40 = 60.
        label.setPosition(img.getX(Align.center), getHeight() / 2 - 40, Align.center);
        addActor(label);

        img = new Image(MyGdxGame.game.asset.skin.getAtlas().findRegion("star"));
        img.setPosition(getWidth() / 2, getHeight() / 2+40, Align.center);
        addActor(img);
        label = new Label("" + BaseScreen.inc.getGoalByStar(level, 2), style);
        label.setPosition(img.getX(Align.center), getHeight() / 2 - 40, Align.center);
        addActor(label);

        img = new Image(MyGdxGame.game.asset.skin.getAtlas().findRegion("star"));
        img.setPosition(getWidth() / 2+80, getHeight() / 2+40, Align.center);
        addActor(img);
        label = new Label("" + BaseScreen.inc.getGoalByStar(level, 3), style);
        label.setPosition(img.getX(Align.center), getHeight() / 2 - 40, Align.center);
        addActor(label);
        // remove() runs after the fade so the finished window leaves its stage rather than staying
        // on it with zero alpha.
        addAction(Actions.sequence(Actions.delay(3),Actions.fadeOut(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        })));
    }
}
