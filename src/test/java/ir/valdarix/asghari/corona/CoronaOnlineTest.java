/*
 * Drives the online half of the corona screen end to end: each test opens the online menu through
 * CoronaPlay, taps labels and keys through the game's input processor on the game thread, and
 * polls until the windows show what the server answered. A second phone is simulated by posting a
 * match request straight to the server over HTTP. One game runs for the whole JVM, so saved values
 * such as the per-size match key, the name and the gem count carry over between tests, and each
 * test leaves the corona screen afterwards.
 */
package ir.valdarix.asghari.corona;

import static ir.valdarix.asghari.corona.CoronaPlay.find;
import static ir.valdarix.asghari.corona.CoronaPlay.label;
import static ir.valdarix.asghari.corona.CoronaPlay.onHud;
import static ir.valdarix.asghari.corona.CoronaPlay.play;
import static ir.valdarix.asghari.corona.CoronaPlay.scr;
import static ir.valdarix.asghari.corona.CoronaPlay.shows;
import static ir.valdarix.asghari.corona.CoronaPlay.tap;
import static ir.valdarix.asghari.corona.CoronaPlay.tapAt;
import static ir.valdarix.asghari.desktop.GameHarness.onGl;
import static ir.valdarix.asghari.desktop.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.net.HttpParametersUtils;

import ir.valdarix.asghari.GameData;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Operator;
import ir.valdarix.asghari.base.OkDialog;
import ir.valdarix.asghari.desktop.DesktopOperator;
import ir.valdarix.asghari.tools.EditText;
import ir.valdarix.asghari.tools.Farsi;
import ir.valdarix.asghari.tools.Keyboard.KeyboardFa;

import org.junit.After;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class CoronaOnlineTest {

    @After
    public void backToTheMainMenu() throws Exception {
        // Runs after every test, failed ones too; it taps the back label only if the corona screen
        // is still up, then waits for the main menu either way.
        CoronaPlay.leave();
    }

    /** The online menu, opened as a match window's close button opens it: nothing else in the game opens it. */
    private static void openMenu() throws Exception {
        CoronaPlay.open();
        play(() -> {
            // The offline menu is removed first so onHud, which returns the first match in the
            // hud, finds the online menu; leave() calls showMainMenu before it looks for the
            // offline menu's label again.
            onHud(OfflineMenu.class).remove();
            new CoronaMenu().showDialog(scr().hud);
        });
    }

    /** From the online menu: the match window of max players asks the server for a new match. */
    private static MatchWindow newMatch(String button, int max) throws Exception {
        play(() -> {
            // Clearing the stored match value for this player count makes the window open with no
            // match to reload, so its new-match label is showing; test four waits for this same
            // key to fall back to 0 when a match ends.
            MyGdxGame.game.gameData.putUser("match" + max, 0);
            tap(label(onHud(CoronaMenu.class), button));
        });
        play(() -> tap(label(onHud(MatchWindow.class), "مسابقه جدید")));
        // The MatchItem appears only after the server's answer is applied on a later frame, so
        // this polls instead of checking right after the tap.
        waitUntil(() -> find(onHud(MatchWindow.class), MatchItem.class) != null);
        return onGl(() -> onHud(MatchWindow.class));
    }

    /** Another phone asks for a match of max players, as MatchWindow.requestMatch does. */
    private static void otherPlayerJoins(String name, int max) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("id", "0");
        // A pid per name lets the server tell simulated players apart, so two calls with different
        // names are two different joiners.
        p.put("pid", "pid-" + name);
        p.put("request", GameData.createRequestCode(GameData.requestCode("0")));
        p.put("name", name);
        p.put("max", "" + max);
        // The request comes from the test thread, outside the game, so the game sees the new
        // player only when it next asks the server, which is why the tests tap refresh afterwards.
        HttpURLConnection c = (HttpURLConnection) new URL("https://game.example/match/requestMatch.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(HttpParametersUtils.convertHttpParameters(p).getBytes(StandardCharsets.UTF_8));
        // Only the status is checked; the response body is never read.
        assertEquals(200, c.getResponseCode());
    }

    private static void type(String... keys) {
        // Each key is found by its label on the Farsi keyboard, so this must run inside play() on
        // the game thread while the keyboard is on the hud.
        for (String key : keys)
            tap(label(onHud(KeyboardFa.class), key));
    }

    private static int savedGems() {
        // A new GameData reads what has been saved, not the in-memory copy in
        // MyGdxGame.game.gameData.
        return new GameData().getUserInt("gem");
    }

    @Test
    public void twoPlayerMatchShowsItsScoreboardAndTimerTakesAChatMessageAndStartsARound() throws Exception {
        openMenu();
        MatchWindow window = newMatch("مسابقه دو نفره", 2);
        otherPlayerJoins("رضا", 2);
        play(() -> {
            tapAt(window, 70, 55); // refresh
        });
        // The other player's row reads "(id) name", so the pattern accepts any id in front of the
        // name.
        waitUntil(() -> shows(window, "\\(\\d+\\) " + Pattern.quote(Farsi.Text("رضا"))));
        // A timer of the form 00:5x:xx means a freshly started match of under an hour; the other
        // two patterns check the player-count and score labels, written in Persian digits.
        assertTrue(onGl(() -> shows(window, "00:5\\d:\\d\\d") && shows(window, ".*\\(۲/۲\\).*") && shows(window, "۰")));

        play(() -> {
            tap(label(window, "چت روم"));
            tap(label(window, "چت"));
            type("س", "ل", "ا", "م", "Enter");
        });
        waitUntil(() -> shows(window.chatView, Pattern.quote(Farsi.Text("سلام"))));

        play(() -> {
            tap(label(window, "مسابقه"));
            tap(label(window, "بازی کن"));
        });
        // The round started from the match is played with the match's player count.
        assertEquals(2, (int) onGl(() -> scr().stage.max));
        assertNull(onGl(() -> onHud(MatchWindow.class)));
    }

    @Test
    public void serverAnswersChangeTheMatchAndDailyWindowsBetweenFramesOnly() throws Exception {
        openMenu();
        play(() -> {
            MyGdxGame.game.gameData.putUser("match5", 0);
            tap(label(onHud(CoronaMenu.class), "مسابقه پنج نفره"));
        });
        MatchWindow window = onGl(() -> onHud(MatchWindow.class));
        // The whole lambda is one task on the game thread, so the three-second sleep blocks
        // frames; a false result shows the server's answer, however quick, is never applied inside
        // the frame that made the request.
        assertFalse(onGl(() -> { // a frame that outlasts the server's answer shows none of it
            tap(label(window, "مسابقه جدید"));
            Thread.sleep(3000);
            return label(window, "بازی کن").getParent().isVisible();
        }));
        // Once frames run again the answer lands: the play button's parent becomes visible and the
        // timer shows its placeholder.
        waitUntil(() -> label(window, "بازی کن").getParent().isVisible() && shows(window, "--:--:--"));
        assertFalse(onGl(() -> {
            tapAt(window, 70, 55); // refresh
            Thread.sleep(3000);
            // Within the frame of the refresh tap the placeholder is already gone; it comes back
            // only after a later frame applies the answer.
            return shows(window, "--:--:--");
        }));
        waitUntil(() -> shows(window, "--:--:--"));

        // A one-element array, because the lambda cannot assign a local variable but must hand the
        // window to the later waitUntil.
        DailyMatchWindow[] daily = new DailyMatchWindow[1];
        assertFalse(onGl(() -> {
            daily[0] = new DailyMatchWindow(null);
            scr().hud.addActor(daily[0]);
            Thread.sleep(3000);
            return find(daily[0], ScoreItem.class) != null;
        }));
        waitUntil(() -> find(daily[0], ScoreItem.class) != null);
    }

    @Test
    public void nameTypedOnTheKeyboardIsSavedAndSentWithAMatchRequest() throws Exception {
        openMenu();
        play(() -> {
            tapAt(onHud(CoronaMenu.class), 400, 300); // profile
            tap(find(onHud(ProfileDialog.class), EditText.class));
            type("ع", "ل", "Enter");
        });
        // Two letters are too few, so Enter leaves the keyboard up and an OkDialog appears;
        // dismissing it keeps the keyboard, and a third letter is then accepted.
        assertNotNull(onGl(() -> onHud(KeyboardFa.class))); // two letters are too few
        play(() -> {
            tap(label(onHud(OkDialog.class), "باشه"));
            type("ی", "Enter");
            tap(label(onHud(ProfileDialog.class), "ذخیره"));
        });
        assertEquals("علی", onGl(() -> new GameData().getUserString("name")));

        MatchWindow window = newMatch("مسابقه ده نفره", 10);
        int id = onGl(() -> MyGdxGame.game.gameData.getUserInt("id"));
        // The server lists this player as "(saved id) saved name", so the row proves the saved
        // name went out with the request.
        assertNotNull(onGl(() -> label(window, "(" + id + ") " + Farsi.Text("علی"))));
    }

    @Test
    public void withoutNetworkOnlyANoticeShowsAndAFinishedMatchRewardsItsWinnerOnce() throws Exception {
        openMenu();
        Operator phone = MyGdxGame.game.operator;
        MyGdxGame.game.operator = new DesktopOperator() {
            @Override
            public boolean isNetworkConnected() {
                return false;
            }
        };
        try {
            play(() -> tap(label(onHud(CoronaMenu.class), "مسابقه دو نفره")));
            assertNotNull(onGl(() -> label(onHud(OkDialog.class), "اینترنت وصل نیست")));
            assertNull(onGl(() -> onHud(MatchWindow.class)));
        } finally {
            // Restored in finally, so a failed check does not leave later tests in this JVM
            // without a network.
            MyGdxGame.game.operator = phone;
        }
        play(() -> tap(label(onHud(OkDialog.class), "خب")));

        System.setProperty("gameServer.matchMs", "3000"); // the server's match hour, cut short
        MatchWindow window;
        try {
            window = newMatch("مسابقه دو نفره", 2);
            otherPlayerJoins("مینا", 2);
        } finally {
            // Cleared in finally so matches made later in this JVM keep their normal length.
            System.clearProperty("gameServer.matchMs");
        }
        // Read before the match runs, to measure exactly what finishing it adds.
        int gems = onGl(CoronaOnlineTest::savedGems);
        play(() -> {
            tapAt(window, 70, 55); // refresh: the match runs, and its timer ends it
        });
        waitUntil(() -> MyGdxGame.game.gameData.getUserInt("match2") == 0 && onHud(OkDialog.class) != null);
        // Finishing the match adds exactly 20 gems to the saved total.
        assertEquals(gems + 20, (int) onGl(CoronaOnlineTest::savedGems));

        play(() -> { // reopened, the window has no match to load and gives nothing more
            tap(label(onHud(OkDialog.class), "خب"));
            // The local point at the window's width and height is its top-right corner, where the
            // close button is hit.
            tapAt(window, window.getWidth(), window.getHeight()); // close
            tap(label(onHud(CoronaMenu.class), "مسابقه دو نفره"));
        });
        assertTrue(onGl(() -> label(onHud(MatchWindow.class), "مسابقه جدید").getParent().isVisible()));
        Thread.sleep(1000);
        // A second later the total is unchanged, so reopening the window did not pay the reward
        // again.
        assertEquals(gems + 20, (int) onGl(CoronaOnlineTest::savedGems));
    }
}
