package ir.valdarix.asghari.corona;

import static ir.valdarix.asghari.desktop.GameHarness.onGl;
import static ir.valdarix.asghari.desktop.GameHarness.waitUntil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.Main.CoronaButton;
import ir.valdarix.asghari.Main.MainScreen;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.desktop.GameHarness;
import ir.valdarix.asghari.tools.Farsi;

/**
 * Plays the corona screens as a player would: taps and swipes go in through the game's input
 * processor at the screen position of what is touched. Everything but open/leave runs on the
 * game's thread.
 */
final class CoronaPlay {
    private CoronaPlay() {
    }

    /** Runs the player's action on the game's thread. */
    static void play(Runnable action) throws Exception {
        onGl(() -> {
            action.run();
            return null;
        });
    }

    static CoronaScreen scr() {
        return CoronaScreen.ins;
    }

    static <T> T find(Group group, Class<T> type) {
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a))
                return type.cast(a);
            T inner = a instanceof Group ? find((Group) a, type) : null;
            if (inner != null)
                return inner;
        }
        return null;
    }

    static <T> T onHud(Class<T> type) {
        return find(scr().hud.getRoot(), type);
    }

    /** The label under the group that shows exactly this text, or its Farsi drawing. */
    static Label label(Group group, String text) {
        for (Actor a : group.getChildren()) {
            if (a instanceof Label && a.isVisible()) {
                String shown = ((Label) a).getText().toString();
                if (shown.equals(text) || shown.equals(Farsi.Text(text)))
                    return (Label) a;
            }
            Label inner = a instanceof Group ? label((Group) a, text) : null;
            if (inner != null)
                return inner;
        }
        return null;
    }

    /** Whether a label under the group shows text matching the pattern. */
    static boolean shows(Group group, String pattern) {
        for (Actor a : group.getChildren())
            if (a instanceof Label ? ((Label) a).getText().toString().matches(pattern) : a instanceof Group && shows((Group) a, pattern))
                return true;
        return false;
    }

    private static Vector2 screenAt(Actor a, float x, float y) {
        return a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(x, y)));
    }

    /** Taps the screen where the actor's local point is, hitting whatever is on top there. */
    static void tapAt(Actor a, float x, float y) {
        Vector2 p = screenAt(a, x, y);
        Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
    }

    static void tap(Actor a) {
        tapAt(a, a.getWidth() / 2, a.getHeight() / 2);
    }

    /** Puts the finger down 30 px to the left and drags it onto the target's local point. */
    static void swipe(Actor target, float x, float y) {
        Vector2 p = screenAt(target, x, y);
        Gdx.input.getInputProcessor().touchDown((int) p.x - 30, (int) p.y, 0, 0);
        Gdx.input.getInputProcessor().touchDragged((int) p.x, (int) p.y, 0);
    }

    static void lift() {
        Gdx.input.getInputProcessor().touchUp(0, 0, 0, 0);
    }

    /** Places a virus, cell or boss on the stage as the spawner does. */
    static <T extends Image> T put(T thing, float x, float y) {
        thing.setPosition(x, y, Align.center);
        scr().stage.virusList.add(thing);
        (thing instanceof Corona ? scr().stage.getRoot() : scr().stage.virusLayer).addActor(thing);
        return thing;
    }

    /** Lets the game stage run for the given seconds of its own time. */
    static void advance(float seconds) {
        for (int i = 0; i < seconds * 60; i++)
            scr().stage.act(1 / 60f);
    }

    static int hearts() {
        int n = 0;
        for (Actor h : scr().hud.heart.getChildren())
            n += h.getColor().equals(Color.WHITE) ? 1 : 0;
        return n;
    }

    /** From the main menu, opens the corona screen with its button once the supermarket is at level 8. */
    static void open() throws Exception {
        GameHarness.game();
        waitUntil(() -> MyGdxGame.game.getScreen() instanceof MainScreen);
        play(() -> {
            MyGdxGame.game.gameData.putShop("super", "level", 8, true);
            tap(find(BaseScreen.inc.hud.getRoot(), CoronaButton.class));
        });
        waitUntil(() -> MyGdxGame.game.getScreen() instanceof CoronaScreen && onHud(OfflineMenu.class) != null);
        play(() -> {
            HelpDialog help = onHud(HelpDialog.class); // shown on the first visit
            if (help != null)
                tap(help.getChildren().peek()); // its close button
        });
        waitUntil(() -> onHud(HelpDialog.class) == null);
    }

    /** Back to the main menu through the offline menu's back button. */
    static void leave() throws Exception {
        play(() -> {
            if (MyGdxGame.game.getScreen() instanceof CoronaScreen) {
                scr().hud.showMainMenu(false);
                tap(label(onHud(OfflineMenu.class), "سرخیابون"));
            }
        });
        waitUntil(() -> MyGdxGame.game.getScreen() instanceof MainScreen);
    }
}
