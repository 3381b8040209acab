/*
 * Drives the main menu of the shared running game through real taps on its hud and checks what
 * each service saves. Setup waits for game data, keeps the saved "data" string and the game's
 * operator, and puts in a desktop operator that records purchase, ad, comment and share requests
 * into the shared calls list. It then rebuilds the main screen. Teardown puts both back, rereads a
 * fresh GameData and rebuilds again. Actor work runs inside onGl, and persisted values are checked
 * through a new GameData, as the next start would read them.
 */
package ir.valdarix.asghari.Main;

import static ir.valdarix.asghari.MyGdxGame.game;
import static ir.valdarix.asghari.desktop.GameHarness.onGl;
import static ir.valdarix.asghari.desktop.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import ir.valdarix.asghari.GameData;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.Operator;
import ir.valdarix.asghari.OperatorListener;
import ir.valdarix.asghari.Sandwich.human.Conversation;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.LoadingDialog;
import ir.valdarix.asghari.base.OkDialog;
import ir.valdarix.asghari.base.Pad;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.base.YesNoDialog;
import ir.valdarix.asghari.desktop.DesktopOperator;
import ir.valdarix.asghari.desktop.GameHarness;
import ir.valdarix.asghari.tools.Storage;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The main menu's services (jobs 2, 8-12 and the exit dialog), driven by taps on the running game. */
public class MainMenuTest {
    /**
     * Written on the game's thread by the recording operator and read on the test thread, hence
     * the synchronized wrapper.
     */
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * The game's own operator, put back in restore so later tests see the real one.
     */
    private Operator operator;
    /**
     * The save as it was before the test, written back in restore because most tests change gems,
     * coins or flags.
     */
    private String saved;

    @Before
    public void mainMenu() throws Exception {
        GameHarness.game();
        waitUntil(() -> game.gameData != null); // the splash is done
        // Cleared before each test so that index 0 is always this test's first request.
        calls.clear();
        onGl(() -> {
            saved = Storage.getString("data");
            operator = game.operator;
            game.operator = new DesktopOperator() { // records what the menu asks of the phone
                // purchase and requestAndShowAd also run the desktop behaviour, so the menu still
                // gets a listener answer; comment and shareViaWhatsApp only record, and the share
                // records the text itself rather than a tag.
                public void purchase(String sku, OperatorListener l) { calls.add("purchase " + sku); super.purchase(sku, l); }
                public void requestAndShowAd(String zone, OperatorListener l) { calls.add("ad"); super.requestAndShowAd(zone, l); }
                public void comment() { calls.add("comment"); }
                public void shareViaWhatsApp(String text) { calls.add(text); }
            };
            return null;
        });
        // Every test starts from a MainScreen built from the current data.
        reopen(null);
    }

    @After
    public void restore() throws Exception {
        onGl(() -> {
            // The same objects captured in setup are restored, in the reverse role to setup.
            game.operator = operator;
            Storage.putString("data", saved);
            // Built after the saved string is back, so the next test reads the pre-test save
            // rather than this test's in-memory values.
            game.gameData = new GameData();
            return null;
        });
        reopen(null);
    }

    /** Saves the values a player would have reached, then comes back to the street (as ResultDialog does). */
    private static void reopen(Runnable values) throws Exception {
        onGl(() -> {
            // The values are applied before the new screen is built, so MainScreen reads them
            // during construction.
            if (values != null)
                values.run();
            // Game.setScreen only hides the old screen, so it is disposed here first.
            game.getScreen().dispose();
            game.setScreen(new MainScreen());
            return null;
        });
    }

    private static MainHud hud() {
        // The cast holds only while a MainScreen is current; after the exit test's dispose a new
        // MainScreen is set for this reason.
        return (MainHud) BaseScreen.inc.hud;
    }

    private static GameData data() {
        return game.gameData;
    }

    /** A player's tap at the actor's centre, through the screen's input. */
    private static void tap(Actor a) {
        // localToScreenCoordinates needs the actor on a stage; the centre is converted so
        // hit-testing and listeners run exactly as for a finger.
        Vector2 v = a.localToScreenCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        // Pointer 0 and button 0 form one complete tap with the touchUp below.
        Gdx.input.getInputProcessor().touchDown((int) v.x, (int) v.y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) v.x, (int) v.y, 0, 0);
    }

    /**
     * Depth-first, parent before its children, children in draw order; a matching Group is both
     * added and searched, so get(0) and get(1) in the tests mean the first matches in this order.
     */
    private static <T> List<T> all(Group g, Class<T> c) {
        List<T> out = new ArrayList<>();
        for (int i = 0; i < g.getChildren().size; i++) {
            Actor a = g.getChildren().get(i);
            if (c.isInstance(a))
                out.add(c.cast(a));
            if (a instanceof Group)
                out.addAll(all((Group) a, c));
        }
        return out;
    }

    /**
     * Returns null when nothing matches; a null result passed on to all makes the next call throw
     * on getChildren.
     */
    private static <T> T first(Group g, Class<T> c) {
        List<T> l = all(g, c);
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * findRegion hands back the atlas's stored region, so the identity comparison finds the image
     * drawn from that region; only the hud is scanned.
     */
    private static Image hudImage(String region) {
        for (Image i : all(hud().getRoot(), Image.class))
            if (i.getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) i.getDrawable()).getRegion() == game.asset.textureAtlas.findRegion(region))
                return i;
        return null;
    }

    private static Pad[] onlineGemPads() { // daily gem above, comment below
        List<Pad> p = all(first(hud().getRoot(), OnlineGemDialog.class), Pad.class);
        // Takes the first two pads found and puts the higher one first, e.g. y 300 and 150 give
        // {300, 150} whichever the traversal met first.
        return p.get(0).getY() > p.get(1).getY() ? new Pad[]{p.get(0), p.get(1)} : new Pad[]{p.get(1), p.get(0)};
    }

    private static int gem() throws Exception {
        // The in-memory balance, read on the game's thread; compare with new GameData() reads,
        // which see only what was saved.
        return onGl(() -> data().getUserInt("gem"));
    }

    @Test
    public void settingsSlidersSetTheVolumesAndAreReadAfterARestart() throws Exception {
        // An array so the lambda can write it; -1 means setVolume was never called.
        final float[] volume = {-1};
        onGl(() -> {
            tap(hudImage("setting"));
            SettingDialog d = first(hud().getRoot(), SettingDialog.class);
            final Music music = BaseScreen.inc.stage.music; // audio is off in tests: watch what the slider sets
            // Forwards every call to the real music and records only setVolume's argument, so the
            // last slider change decides volume[0].
            BaseScreen.inc.stage.music = (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class[]{Music.class}, (p, m, a) -> {
                if (m.getName().equals("setVolume"))
                    volume[0] = (Float) a[0];
                return m.invoke(music, a);
            });
            // Slider 0 is set first; only slider 1's value is expected at the music, which is why
            // 0.6 and not 0.3 is asserted.
            all(d, Slider.class).get(0).setValue(0.3f);
            all(d, Slider.class).get(1).setValue(0.6f);
            assertEquals(0.6f, volume[0], 0.001f);
            // Finds the label by its text prefix rather than by position.
            for (Label l : all(d, Label.class))
                if (l.getText().toString().startsWith("Your ID"))
                    tap(l); // the player id is copied
            // The copied id must be the operator's token.
            assertEquals(game.operator.getToken(), Gdx.app.getClipboard().getContents());
            tap(all(d, Sprite2.class).get(0)); // close
            // A dialog removed from the stage has a null stage.
            assertNull(d.getStage());
            game.gameData = new GameData(); // as the next start reads it
            return null;
        });
        reopen(null);
        // A second open of the dialog reads the sliders from the data saved before the restart.
        onGl(() -> {
            tap(hudImage("setting"));
            List<Slider> s = all(first(hud().getRoot(), SettingDialog.class), Slider.class);
            assertEquals(0.3f, s.get(0).getValue(), 0.001f);
            assertEquals(0.6f, s.get(1).getValue(), 0.001f);
            return null;
        });
    }

    @Test
    public void buyingGemsAsksBillingAndUnpaidLeavesTheBalance() throws Exception {
        // firstDay 0 makes the first buy refused with an OkDialog and no billing call.
        reopen(() -> data().putUser("firstDay", 0));
        final int gems = gem();
        // The product id is "gem100" followed by the saved newPrice value.
        final String sku = "gem100" + data().getUserString("newPrice");
        onGl(() -> {
            tap(hud().gems);
            tap(hud().findSpriteByName(sku, hud().getRoot()));
            assertTrue(calls.isEmpty()); // before the first day: "too early"
            // Dismisses the refusal before allowing the first day and tapping again.
            tap(first(first(hud().getRoot(), OkDialog.class), ButtonSprite.class));
            data().putUser("firstDay", 1);
            tap(hud().findSpriteByName(sku, hud().getRoot()));
            return null;
        });
        // Read after onGl returns, when the game-thread tap has recorded the request.
        assertEquals("purchase " + sku, calls.get(0));
        waitUntil(() -> first(hud().getRoot(), OkDialog.class) != null); // "changed your mind"
        // Neither the saved balance nor the hud's counter may move when billing does not pay.
        assertEquals(gems, gem());
        assertEquals(gems, (int) onGl(() -> hud().gems.getDisplayGem()));
    }

    @Test
    public void billboardAdGivesGemsThatATapCollectsAndTheTimerRestarts() throws Exception {
        // conversation_ads on, ads_time 0 and first_ads false set a billboard that is ready at
        // once.
        reopen(() -> {
            data().putShop("super", "conversation_ads", true);
            data().putUser("ads_time", 0);
            data().putUser("first_ads", false);
        });
        final int gems = gem();
        // The billboard lives on the stage, not the hud, so the stage root is searched.
        final Billboard b = onGl(() -> first(BaseScreen.inc.stage.getRoot(), Billboard.class));
        onGl(() -> { tap(b); return null; });
        waitUntil(() -> first(b, AdsGem.class) != null);
        // The first tap asked for exactly one ad.
        assertEquals("ad", calls.get(0));
        // With first_ads false the reward is 20, and it is saved before it is collected.
        assertEquals(20, new GameData().getUserInt("ads_gem"));
        long before = System.currentTimeMillis();
        onGl(() -> { tap(b); return null; });
        long at = onGl(() -> data().getUserLong("ads_time")) - 3600_000; // an hour from the tap
        // ads_time minus one hour must fall between just before the tap and now.
        assertTrue(at >= before && at <= System.currentTimeMillis());
        // The gem is added later, not during the tap, so the test waits for it.
        waitUntil(() -> data().getUserInt("gem") == gems + 20);
        // The collected reward is cleared in the save.
        assertEquals(0, new GameData().getUserInt("ads_gem"));
        assertEquals(gems + 20, (int) onGl(() -> hud().gems.getDisplayGem()));
        waitUntil(() -> first(b, Label.class).getText().toString().contains(":")); // the countdown runs
        // A tap during the countdown asks for no ad, so calls stays at one entry.
        onGl(() -> { tap(b); return null; });
        assertEquals(1, calls.size());
    }

    @Test
    public void reachedChallengeIsClaimedOnceForItsCoinsAndGems() throws Exception {
        reopen(() -> { // 12 cans sold, the challenge asks 10
            data().putUser("lobia", 12);
            data().putUser("lobia10", false);
        });
        final int coins = onGl(() -> data().getUserInt("coin")), gems = gem();
        // The count of ready challenges as the opened list computes it.
        final int ready = onGl(() -> {
            tap(hud().challengeButton);
            return hud().challengeButton.mainChallenge.countReady;
        });
        onGl(() -> { // scroll the list to the row
            Sprite2 row = (Sprite2) hud().findSpriteByName("lobiaChallenge", hud().getRoot()).getParent();
            ScrollPane pane = first(hud().challengeButton.mainChallenge, ScrollPane.class);
            // updateVisualScroll skips the smooth scroll, so the row is at its final place before
            // the next tap is hit-tested.
            pane.scrollTo(row.getX(), row.getY(), row.getWidth(), row.getHeight());
            pane.updateVisualScroll();
            return null;
        });
        onGl(() -> {
            Sprite2 button = hud().findSpriteByName("lobiaChallenge", hud().getRoot());
            tap(button);
            // A claimed challenge's button leaves the stage.
            assertNull(button.getStage());
            return null;
        });
        // The claim gives 1000 coins and 10 gems, and the ready count drops by one.
        assertEquals(coins + 1000, (int) onGl(() -> data().getUserInt("coin")));
        assertEquals(gems + 10, gem());
        assertEquals(ready - 1, (int) onGl(() -> hud().challengeButton.mainChallenge.countReady));
        // The done flag is saved, so a restart does not offer it again.
        assertTrue(new GameData().getUserBoolean("lobia10"));
        reopen(null);
        // After a restart the claim button is not built at all.
        assertNull(onGl(() -> hud().findSpriteByName("lobiaChallenge", hud().getRoot())));
    }

    @Test
    public void dailyGemByServerTimeStartsTheCountdownAndTheCommentRewardIsGivenOnce() throws Exception {
        // Both pads are claimable: no next time on either clock and no comment reward yet.
        reopen(() -> {
            data().putShop("super", "level", 2);
            data().putUser("nextTime", 0);
            data().putUser("nextServerTime", 0);
            data().putUser("comment", false);
        });
        final int gems = gem();
        final String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1"); // the server can't be reached
        try {
            onGl(() -> {
                tap(first(hud().getRoot(), OnlineGemButton.class));
                tap(first(onlineGemPads()[0], ButtonSprite.class));
                Thread.sleep(1500); // the failure waits for the render thread to show itself
                assertNotNull(first(hud().getRoot(), LoadingDialog.class));
                return null;
            });
        } finally {
            // Restored in finally so a failing assertion does not leave later requests broken.
            System.setProperty("https.proxyPort", port);
        }
        // The failure shows an OkDialog and removes the loading dialog; both must hold before the
        // retry.
        waitUntil(() -> first(hud().getRoot(), OkDialog.class) != null && first(hud().getRoot(), LoadingDialog.class) == null);
        onGl(() -> {
            first(hud().getRoot(), OkDialog.class).remove();
            tap(first(onlineGemPads()[0], ButtonSprite.class));
            Thread.sleep(1500); // the server answers meanwhile; the reward waits for the render thread
            // The game thread is still held in this call, so no gem may have arrived yet.
            assertEquals(gems, data().getUserInt("gem"));
            return null;
        });
        waitUntil(() -> data().getUserLong("nextTime") > System.currentTimeMillis());
        long day = onGl(() -> data().getUserLong("nextTime")) - System.currentTimeMillis();
        // 86,400,000 ms is one day; the next claim must be at most a day and at least ten seconds
        // less away.
        assertTrue(day > 86_390_000 && day <= 86_400_000);
        // The daily claim adds 30 gems to the save.
        assertEquals(gems + 30, new GameData().getUserInt("gem"));
        onGl(() -> {
            // After the claim the daily pad is disabled and shows a countdown with a colon.
            assertEquals(Touchable.disabled, first(onlineGemPads()[0], ButtonSprite.class).getTouchable());
            assertTrue(all(onlineGemPads()[0], Label.class).stream().anyMatch(l -> l.getText().toString().contains(":")));
            // Tapped twice; the assertion below expects one comment request and one reward.
            tap(first(onlineGemPads()[1], ButtonSprite.class));
            tap(first(onlineGemPads()[1], ButtonSprite.class));
            return null;
        });
        assertEquals(Collections.singletonList("comment"), calls);
        // 70 is the daily 30 plus 40 for the comment.
        waitUntil(() -> data().getUserInt("gem") == gems + 70);
        // Time for any second comment reward to land before the saved total is checked.
        Thread.sleep(1200);
        assertEquals(gems + 70, new GameData().getUserInt("gem"));
    }

    @Test
    public void inviteIsSharedAndANewReferralIsListedAndClaimedOnce() throws Exception {
        final int gems = gem();
        onGl(() -> { // the story's share step, then "yes"
            // A one-step story whose only action is the share, which opens an OkDialog.
            new Conversation(new JSONArray("[[{\"action\":\"whatsApp\",\"name\":\"\"}]]"), BaseScreen.inc.stage);
            tap(first(first(hud().getRoot(), OkDialog.class), ButtonSprite.class));
            return null;
        });
        // The shared text's first space-separated word is the invite link.
        String link = calls.get(0).split(" ")[0];
        // The link must carry this player's uid followed by a pid parameter.
        assertTrue(link, link.startsWith("http://game.example/?uid=" + GameData.getUID() + "&pid="));
        new URL(link).openStream().close(); // a friend installs through the link
        reopen(null);
        final RefListView list = onGl(() -> {
            // A list built directly, centred on the virtual screen, outside any menu button.
            RefListView l = new RefListView(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f);
            hud().addActor(l);
            l.getNewFromServer();
            return l;
        });
        // getNewFromServer answers later, so the test waits for the first item.
        waitUntil(() -> first(list, RefItem.class) != null);
        onGl(() -> {
            assertEquals(1, all(list, RefItem.class).size());
            // Claiming removes the item from the list.
            tap(first(first(list, RefItem.class), ButtonSprite.class));
            assertNull(first(list, RefItem.class));
            return null;
        });
        // A referral gives 50 gems here, and the saved ref list ends empty.
        assertEquals(gems + 50, gem());
        assertEquals("[]", new GameData().getUserString("ref"));
    }

    @Test
    public void exitAsksAndYesEndsTheGame() throws Exception {
        onGl(() -> {
            // Kept so its stage can be checked after Yes disposes it.
            MainScreen screen = (MainScreen) game.getScreen();
            tap(hudImage("exit"));
            List<ButtonSprite> b = all(first(hud().getRoot(), YesNoDialog.class), ButtonSprite.class);
            tap(b.get(1)); // no
            assertNull(first(hud().getRoot(), YesNoDialog.class));
            tap(hudImage("exit"));
            b = all(first(hud().getRoot(), YesNoDialog.class), ButtonSprite.class);
            final Application app = Gdx.app;
            final boolean[] exit = {false};
            // Intercepts only exit and forwards every other call to the real application.
            Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[]{Application.class}, (p, m, a) -> {
                if (m.getName().equals("exit"))
                    return exit[0] = true;
                return m.invoke(app, a);
            });
            try {
                tap(b.get(0)); // yes
            } finally {
                // Restored in finally so later tests get the real application even if the tap
                // throws.
                Gdx.app = app;
            }
            assertTrue(exit[0]);
            assertEquals(0, screen.stage.getActors().size); // disposed first
            game.setScreen(new MainScreen()); // the screen was disposed; the shared game goes on
            return null;
        });
    }

    @Test
    public void billboardRules() throws Exception {
        final Billboard waiting = onGl(() -> {
            data().putShop("super", "conversation_ads", false, false);
            // Without conversation_ads the billboard has no listener and cannot be tapped.
            assertEquals(0, new Billboard().getListeners().size); // before the story turns the billboard on
            data().putShop("super", "conversation_ads", true, false);
            data().putUser("ads_gem", 5, false); // a watched ad not yet collected survives a restart
            assertTrue(first(new Billboard(), AdsGem.class) != null);
            data().putUser("ads_gem", 0, false);
            // ads_time two seconds ahead means a wait, so the new billboard starts with no
            // listener.
            data().putUser("ads_time", System.currentTimeMillis() + 2000, false);
            Billboard w = new Billboard();
            // Put on the stage so its actions run and it can add its listener when the time comes.
            BaseScreen.inc.stage.addActor(w);
            assertEquals(0, w.getListeners().size);
            return w;
        });
        waitUntil(() -> waiting.getListeners().size == 1); // ready when the time comes
        onGl(() -> {
            // With first_ads true the ad pays 5 rather than the 20 of the first test.
            data().putUser("first_ads", true, false);
            tap(waiting);
            return null;
        });
        waitUntil(() -> data().getUserInt("ads_gem") == 5); // later ads give 5
    }

    @Test
    public void challengeThresholds() throws Exception {
        onGl(() -> {
            // lobia 9 of 10, mast 25 and sabon 30 past their goals, roghan 45 with its roghan40
            // flag set.
            data().putUser("lobia", 9, false);
            data().putUser("mast", 25, false);
            data().putUser("sabon", 30, false);
            data().putUser("roghan", 45, false);
            data().putUser("roghan40", true, false);
            // Built off the stage just to read its items and its count.
            MainChallenge c = new MainChallenge(0, 0, hud().challengeButton);
            int ready = 0;
            for (ChallengeItem i : all(c, ChallengeItem.class)) {
                // An item's claim button, named after the item with "Challenge", must exist
                // exactly when it is ready.
                boolean button = i.findActor(i.getName() + "Challenge") != null;
                assertEquals(i.getName() + i.getTag(), i.isReadyToTake(), button);
                ready += button ? 1 : 0;
                if (i.getName().equals("lobia"))
                    assertEquals(90f, i.percent, 0.01f);
                if (i.getName().equals("mast"))
                    assertTrue(i.isReadyToTake() && i.percent == 100);
                if (i.getName().equals("sabon"))
                    assertTrue(i.isReadyToTake());
                // roghan is past a goal but its flag is set, so it is not offered again.
                if (i.getName().equals("roghan"))
                    assertFalse(i.isReadyToTake());
            }
            // Every built claim button is counted in countReady.
            assertEquals(ready, c.countReady);
            return null;
        });
    }

    @Test
    public void onlineGemFollowsServerTimeAndCountsDown() throws Exception {
        final int gems = gem();
        onGl(() -> { // claimed today by the server's clock, though the phone's clock says it's time
            data().putUser("nextTime", 0, false);
            // The server's next time is two hours ahead, though the phone's is zero.
            data().putUser("nextServerTime", System.currentTimeMillis() + 7_200_000L, false);
            data().putUser("comment", true, false);
            // Shown directly on the hud rather than through its button.
            new OnlineGemDialog(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f).showDialog(hud());
            tap(first(onlineGemPads()[0], ButtonSprite.class));
            return null;
        });
        waitUntil(() -> data().getUserLong("nextTime") > System.currentTimeMillis());
        onGl(() -> {
            assertEquals(Touchable.disabled, first(onlineGemPads()[0], ButtonSprite.class).getTouchable());
            // comment is already true, so this tap must give no gems.
            tap(first(onlineGemPads()[1], ButtonSprite.class));
            return null;
        });
        long left = onGl(() -> data().getUserLong("nextTime")) - System.currentTimeMillis();
        // The next time follows the server: two hours, within a minute.
        assertTrue(Math.abs(left - 7_200_000) < 60_000);
        Thread.sleep(1200);
        assertEquals(gems, gem()); // neither the daily gem nor the comment gem again
        assertEquals(Collections.singletonList("comment"), calls);
        onGl(() -> {
            first(hud().getRoot(), OnlineGemDialog.class).remove();
            // A next time 1.5 s ahead gives a dialog that opens disabled.
            data().putUser("nextTime", System.currentTimeMillis() + 1500, false);
            new OnlineGemDialog(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f).showDialog(hud());
            assertEquals(Touchable.disabled, first(onlineGemPads()[0], ButtonSprite.class).getTouchable());
            return null;
        });
        // The dialog enables the daily pad by itself when its countdown ends.
        waitUntil(() -> first(onlineGemPads()[0], ButtonSprite.class).getTouchable() == Touchable.enabled);
    }

    @Test
    public void referralsAreClaimedOnceEach() throws Exception {
        final int gems = gem();
        final RefListView list = onGl(() -> {
            // Two unclaimed referrals, worth 25 and 10 gems.
            data().putUser("ref", "[{\"name\":\"a\",\"model\":\"m\",\"gem\":25},{\"name\":\"b\",\"model\":\"m\",\"gem\":10}]");
            RefListView l = new RefListView(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f);
            hud().addActor(l);
            return l;
        });
        onGl(() -> {
            // The first item listed is "a", the first in the saved array.
            tap(first(first(list, RefItem.class), ButtonSprite.class));
            assertEquals(1, all(list, RefItem.class).size());
            // The save keeps only "b".
            assertEquals("b", new JSONArray(new GameData().getUserString("ref")).getJSONObject(0).getString("name"));
            return null;
        });
        assertEquals(gems + 25, gem());
        onGl(() -> {
            tap(first(first(list, RefItem.class), ButtonSprite.class));
            assertEquals(0, all(list, RefItem.class).size());
            return null;
        });
        // 35 is 25 plus 10; each referral pays once.
        assertEquals(gems + 35, gem());
        assertEquals("[]", new GameData().getUserString("ref"));
    }
}
