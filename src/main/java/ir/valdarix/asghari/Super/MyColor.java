/*
 * Builds three horizontal sliders, stacked 100 units apart, that tint a given actor's red, green
 * and blue channels. Each slider's listener reads the actor's current values for the other two
 * channels, replaces its own channel, and writes alpha 1. The sliders therefore edit the actor's
 * colour directly and keep no shared state of their own.
 */
package ir.valdarix.asghari.Super;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import ir.valdarix.asghari.MyGdxGame;

public class MyColor extends Group {

    public MyColor(final Actor theActor) {
        final Slider r = new Slider(0, 1, .01f, false, MyGdxGame.game.asset.skin);
        // The value is set before the listener is attached, so this initial change leaves the
        // actor's colour untouched. The slider just starts at full intensity whatever the actor's
        // colour is.
        r.setValue(1);
        r.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                float g = theActor.getColor().g;
                float b = theActor.getColor().b;
                theActor.setColor(r.getValue(), g, b, 1);
            }
        });
        r.setPosition(0, 100);
        addActor(r);

        final Slider g = new Slider(0, 1, .01f, false, MyGdxGame.game.asset.skin);
        g.setValue(1);
        g.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                float red = theActor.getColor().r;
                float b = theActor.getColor().b;
                theActor.setColor(red, g.getValue(), b, 1);
            }
        });
        g.setPosition(0, 0);
        addActor(g);

        final Slider b = new Slider(0, 1, .01f, false, MyGdxGame.game.asset.skin);
        b.setValue(1);
        b.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                float green = theActor.getColor().g;
                float red = theActor.getColor().r;
                theActor.setColor(red, green, b.getValue(), 1);
            }
        });
        b.setPosition(0, -100);
        addActor(b);

    }
}
