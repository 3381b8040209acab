/*
 * Floating earnings label: it plays the coin sound at the user's saved volume and shows the
 * amount, with a second line when the bonus is positive, in a randomly picked color. It then fades
 * out while rising 200 units over 3 seconds, and removes itself.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.tools.Farsi;

import java.util.Random;

public class PopUpEarning extends Label {

    public PopUpEarning(float x, float y, int value, int bonus) {
        super("", new Label.LabelStyle(MyGdxGame.game.asset.font30, Color.WHITE));

        float vol = MyGdxGame.game.gameData.getUserFloat("sound");
        MyGdxGame.game.asset.sounds.get("coin.mp3").play(vol);

        if (bonus > 0)
            setText(Farsi.Text("تومان") + Farsi.num2farsi(value + "") + "\n" + Farsi.Text("انعام") + Farsi.num2farsi(" " + bonus));
        else
            setText(Farsi.Text("تومان") + Farsi.num2farsi(value + ""));

        Color color = Color.WHITE;
        // nextInt(6) yields 0 to 5, each with its own branch, so the white default is always
        // replaced.
        int randColor = new Random().nextInt(6);
        if (randColor == 0)
            color = Color.BLACK;
        else if (randColor == 1)
            color = Color.BLUE;
        else if (randColor == 2)
            color = Color.GREEN;
        else if (randColor == 3)
            color = Color.BLUE;
        else if (randColor == 4)
            color = Color.GOLD;
        else if (randColor == 5)
            color = Color.CORAL;

        // The style was created in this constructor, so changing its color affects only this
        // label.
        getStyle().fontColor = color;

        this.setPosition(x, y,Align.center);

        // The fade and the move run side by side; removal waits for the move, which ends together
        // with the fade.
        this.addAction(Actions.fadeOut(3f));
        this.addAction(Actions.sequence(
                Actions.moveBy(0f, 200f, 3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                })));
    }
}
