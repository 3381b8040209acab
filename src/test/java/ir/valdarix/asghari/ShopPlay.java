package ir.valdarix.asghari;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import ir.valdarix.asghari.Main.MainScreen;
import ir.valdarix.asghari.Splash.SplashScreen;
import ir.valdarix.asghari.Super.customer.ShopCustomer;
import ir.valdarix.asghari.Super.shelf.GoodsShelf;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.desktop.GameHarness;
import ir.valdarix.asghari.tools.Farsi;

/** Drives the shared game as a player: finds actors, taps and drags them through the input processor, lets time pass. */
final class ShopPlay {
    private ShopPlay() {
    }

    private static Thread glThread;

    /** Runs the call on the game's thread (at once when already there), the game started and past its splash. */
    static <T> T gl(Callable<T> call) throws Exception {
        if (Thread.currentThread() == glThread)
            return call.call();
        if (glThread == null) {
            GameHarness.game();
            GameHarness.waitUntil(() -> MyGdxGame.game.gameData != null && !(MyGdxGame.game.getScreen() instanceof SplashScreen));
        }
        return GameHarness.onGl(() -> {
            glThread = Thread.currentThread();
            return call.call();
        });
    }

    static BaseScreen scr() {
        return (BaseScreen) MyGdxGame.game.getScreen();
    }

    static GameData data() {
        return MyGdxGame.game.gameData;
    }

    /** A fresh main menu, built from the saved data. */
    static void home() throws Exception {
        gl(() -> {
            MyGdxGame.game.getScreen().dispose();
            MyGdxGame.game.setScreen(new MainScreen());
            return null;
        });
        run(0.5f);
    }

    /** The first visible actor of the type that passes, on the hud, then on the stage. */
    static <T extends Actor> T find(Class<T> type, Predicate<T> p) throws Exception {
        return gl(() -> {
            T t = find(scr().hud.getRoot(), type, p);
            return t != null ? t : find(scr().stage.getRoot(), type, p);
        });
    }

    @SuppressWarnings("unchecked")
    static <T extends Actor> T find(Group g, Class<T> type, Predicate<T> p) {
        for (Actor a : g.getChildren()) {
            if (type.isInstance(a) && a.isVisible() && p.test((T) a))
                return (T) a;
            if (a instanceof Group) {
                T t = find((Group) a, type, p);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    static Actor named(String name) throws Exception {
        return find(Actor.class, a -> name.equals(a.getName()));
    }

    static ButtonSprite button(String text) throws Exception {
        String t = Farsi.Text(text);
        return find(ButtonSprite.class, b -> b.label != null && t.contentEquals(b.label.getText()));
    }

    /** Names of the visible children of a group, e.g. the toppings shown on an ordered sandwich. */
    static List<String> shown(Actor group) {
        List<String> r = new ArrayList<>();
        for (Actor a : ((Group) group).getChildren())
            if (a.isVisible())
                r.add(a.getName());
        return r;
    }

    static Vector2 at(Actor a) throws Exception {
        if (a == null)
            throw new AssertionError("nothing to touch");
        return gl(() -> a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2))));
    }

    static void tap(Actor a) throws Exception {
        Vector2 v = at(a);
        gl(() -> Gdx.input.getInputProcessor().touchDown((int) v.x, (int) v.y, 0, 0));
        gl(() -> Gdx.input.getInputProcessor().touchUp((int) v.x, (int) v.y, 0, 0));
        run(0.3f);
    }

    /** Touches a, drags to b; the finger stays down until up(). */
    static Vector2 press(Actor a, Actor b) throws Exception {
        Vector2 v = at(a), w = at(b);
        gl(() -> Gdx.input.getInputProcessor().touchDown((int) v.x, (int) v.y, 0, 0));
        gl(() -> Gdx.input.getInputProcessor().touchDragged((int) w.x, (int) w.y, 0));
        gl(() -> Gdx.input.getInputProcessor().touchDragged((int) w.x + 1, (int) w.y, 0));
        return w;
    }

    static void up(Vector2 w) throws Exception {
        gl(() -> Gdx.input.getInputProcessor().touchUp((int) w.x + 1, (int) w.y, 0, 0));
        run(0.3f);
    }

    static void drag(Actor a, Actor b) throws Exception {
        up(press(a, b));
    }

    /** Lets the game's time pass, in 1/30 s steps, on the current screen. */
    static void run(float seconds) throws Exception {
        gl(() -> {
            for (float t = 0; t < seconds; t += 1 / 30f) {
                scr().stage.act(1 / 30f);
                scr().hud.act(1 / 30f);
            }
            return null;
        });
    }

    /** Lets time pass until the call gives a value that is not null or false; null after 60 game seconds. */
    static <T> T await(Callable<T> call) throws Exception {
        for (int i = 0; i < 240; i++) {
            T t = gl(call);
            if (t != null && !Boolean.FALSE.equals(t))
                return t;
            run(0.25f);
        }
        return null;
    }

    /** Main menu: the shop's button, the options' continue, the level selection's start. */
    static void openShop(String shop) throws Exception {
        tap(named(shop));
        tap(button("    ادامه"));
        tap(button("    شروع"));
        await(() -> !(MyGdxGame.game.getScreen() instanceof MainScreen));
        run(0.5f);
    }

    static int earning() throws Exception {
        return gl(() -> scr().hud.dashboardHud.earning.get());
    }

    /** Opens the basket, takes each ordered item from its shelf (scrolling the shelves to it) and closes the basket. */
    static void fillBasket(ShopCustomer customer) throws Exception {
        tap(named("basket"));
        for (int i = 0; i < customer.orderList.length(); i++) {
            String goods = customer.orderList.getString(i);
            GoodsShelf shelf = find(GoodsShelf.class, g -> g.getName().equals(goods));
            float dx;
            while (Math.abs(dx = gl(() -> shelf.localToStageCoordinates(new Vector2()).x - scr().stage.getCamera().position.x)) > 550) {
                tap(named(dx > 0 ? "next" : "previous"));
                run(2);
            }
            tap(shelf);
        }
        tap(named("basket"));
    }
}
