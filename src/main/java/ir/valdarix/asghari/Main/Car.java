/*
 * Builds a car from one of three random body regions, with two wheels spinning a full turn every
 * half second, then drives it across the screen in a random direction for three seconds and
 * removes it. Going right, it starts at x -200 and moves 1900; going left, it starts at x 1900, is
 * mirrored with scaleX -1 and moves -2100.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;

import java.util.Random;

public class Car extends Group {
    public Car(){

        addActor(new Image(MyGdxGame.game.asset.textureAtlas.findRegion("car", new Random().nextInt(3))));

        Image wheel;
        wheel = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("wheel"));
        wheel.setOrigin(Align.center);
        wheel.setPosition(32, 2, Align.center);
        wheel.addAction(Actions.forever(Actions.rotateBy(-360, .5f)));

        addActor(wheel);


        wheel = new Image(MyGdxGame.game.asset.textureAtlas.findRegion("wheel"));
        wheel.setOrigin(Align.center);
        wheel.setPosition(150, 0, Align.center);
        wheel.addAction(Actions.forever(Actions.rotateBy(-360, .5f)));

        addActor(wheel);

        Random random = new Random();

        boolean left = random.nextBoolean();

        float moveX = 1900;

        if (left){
            setPosition(-200, 20, Align.center);
        }else {
            setPosition(1900, 100, Align.center);
            // Mirroring also flips the wheels' apparent spin to match the direction of travel.
            setScaleX(-1);
            moveX = -2100;
        }


        addAction(Actions.sequence(Actions.moveBy(moveX,0, 3), Actions.run(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        })));


    }
}
