package ir.valdarix.asghari.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ir.valdarix.asghari.MyGdxGame;

/**
 * Starts the server stand-in and the game once per test JVM, through the desktop launcher's config,
 * in an LWJGL3 window on a background thread (tests run under xvfb-run), with audio off and preferences in a temp folder.
 * Tests hand work to the game's thread with {@link #onGl} and wait for states with {@link #waitUntil}.
 */
public final class GameHarness {
    private static final long TIMEOUT_MS = 60_000;
    private static MyGdxGame game;
    private static volatile Throwable failure;

    private GameHarness() {
    }

    /** The running game; the first call starts it and returns once its create() has run. */
    public static synchronized MyGdxGame game() throws Exception {
        if (game == null) {
            GameServer.startAndUse();
            final Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
            config.disableAudio(true);
            config.setPreferencesConfig(java.nio.file.Files.createTempDirectory("prefs").toString(), Files.FileType.Absolute);
            final MyGdxGame started = new MyGdxGame(new DesktopOperator());
            Thread thread = new Thread(() -> {
                try {
                    new Lwjgl3Application(started, config);
                } catch (Throwable t) {
                    failure = t;
                }
            }, "game");
            thread.setDaemon(true);
            thread.start();
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            while (Gdx.app == null && failure == null && System.currentTimeMillis() < end)
                Thread.sleep(50);
            game = started;
            waitUntil(() -> MyGdxGame.game == started);
        }
        return game;
    }

    /** Runs the call on the game's thread and returns its result. */
    public static <T> T onGl(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Gdx.app.postRunnable(task);
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            if (failure != null)
                throw new AssertionError("the game stopped", failure);
            try {
                return task.get(100, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                if (System.currentTimeMillis() > end)
                    throw e;
            }
        }
    }

    /** Waits until the condition, checked on the game's thread between frames, holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!onGl(condition)) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not reached in time");
            Thread.sleep(50);
        }
    }
}
