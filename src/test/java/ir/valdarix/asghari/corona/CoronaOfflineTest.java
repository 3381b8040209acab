/*
 * Plays the offline corona mini-game through its HUD and stage. Each test starts a round from
 * OfflineMenu. Some tests stop spawning and place viruses, blood cells or a boss at fixed
 * coordinates with put. They then swipe, advance time, and check hearts, score, gems and the
 * values saved in GameData. The @After method leaves for the main menu after every test, so the
 * next test's open starts from the same screen.
 */
package ir.valdarix.asghari.corona;

import static ir.valdarix.asghari.corona.CoronaPlay.advance;
import static ir.valdarix.asghari.corona.CoronaPlay.find;
import static ir.valdarix.asghari.corona.CoronaPlay.hearts;
import static ir.valdarix.asghari.corona.CoronaPlay.label;
import static ir.valdarix.asghari.corona.CoronaPlay.lift;
import static ir.valdarix.asghari.corona.CoronaPlay.onHud;
import static ir.valdarix.asghari.corona.CoronaPlay.play;
import static ir.valdarix.asghari.corona.CoronaPlay.put;
import static ir.valdarix.asghari.corona.CoronaPlay.scr;
import static ir.valdarix.asghari.corona.CoronaPlay.swipe;
import static ir.valdarix.asghari.corona.CoronaPlay.tap;
import static ir.valdarix.asghari.desktop.GameHarness.onGl;
import static ir.valdarix.asghari.desktop.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import ir.valdarix.asghari.GameData;
import ir.valdarix.asghari.Main.CoronaButton;
import ir.valdarix.asghari.Main.MainScreen;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.ShopOptions.CoinGemLowDialog;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.OkDialog;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.corona.swipe.SwipeHandler;
import ir.valdarix.asghari.desktop.GameHarness;
import ir.valdarix.asghari.tools.Farsi;

import org.junit.After;
import org.junit.Test;

public class CoronaOfflineTest {

    @After
    public void backToTheMainMenu() throws Exception {
        // Runs even when a test fails, so one failing test does not leave the next one stuck in a
        // round.
        CoronaPlay.leave();
    }

    private static int savedGems() {
        // Read through a new GameData rather than MyGdxGame.game.gameData, so the checks see the
        // saved values.
        return new GameData().getUserInt("gem");
    }

    private static float savedSound() {
        return new GameData().getUserFloat("sound");
    }

    private static void startRound() throws Exception {
        CoronaPlay.open();
        // The round starts from the offline menu's start label.
        play(() -> tap(label(onHud(OfflineMenu.class), "شروع")));
    }

    /** Hearts run out when the escaping viruses have taken them; the finish dialog slides in. */
    private static void playUntilFinished() throws Exception {
        // Advances one second per poll until the finish dialog exists. The next wait then lets its
        // slide-in actions run out, so later taps land on a dialog that is no longer moving.
        waitUntil(() -> {
            advance(1);
            return scr().hud.finishDialog != null;
        });
        waitUntil(() -> scr().hud.finishDialog.getActions().size == 0);
    }

    @Test
    public void roundRunsFromStartThroughPauseAndAContinueToTheFinishAndSavesGems() throws Exception {
        GameHarness.game();
        waitUntil(() -> MyGdxGame.game.getScreen() instanceof MainScreen);
        // Super level 7 is below the required 8, so tapping the corona button opens an OkDialog
        // instead of the game.
        play(() -> { // below level 8 the corona button only tells when it opens
            MyGdxGame.game.gameData.putShop("super", "level", 7, true);
            tap(find(BaseScreen.inc.hud.getRoot(), CoronaButton.class));
        });
        // The expected text is built with num2farsi so its digit matches the label's digit
        // exactly.
        String opens = "این بخش در مرحله " + Farsi.num2farsi("8") + " باز می شود";
        assertNotNull(onGl(() -> label(find(BaseScreen.inc.hud.getRoot(), OkDialog.class), opens)));
        play(() -> tap(label(find(BaseScreen.inc.hud.getRoot(), OkDialog.class), "باشه")));
        assertTrue(onGl(() -> MyGdxGame.game.getScreen() instanceof MainScreen));

        startRound();
        play(() -> {
            tap(find(scr().hud.getRoot(), ButtonSprite.class)); // pause
            tap(label(scr().hud.pauseDialog, "تنظیمات"));
            CoronaSettingDialog settings = onHud(CoronaSettingDialog.class);
            // The sound value is saved as soon as the slider moves and is checked within 0.001
            // while the game is still paused.
            find(settings, Slider.class).setValue(0.4f);
            tap(find(settings, Sprite2.class)); // close
        });
        assertTrue(onGl(() -> scr().stage.pause));
        assertEquals(0.4f, onGl(() -> savedSound()), 0.001f);
        play(() -> tap(label(scr().hud.pauseDialog, "ادامه")));
        assertFalse(onGl(() -> scr().stage.pause));

        play(() -> {
            // With 199 points already counted, one kill reaches 200, the milestone that brings 2
            // gems.
            scr().hud.addScore(199); // as if 199 were down already
        });
        waitUntil(() -> { // a swipe through a virus on screen kills it for a point: the 200th brings 2 gems
            // Only viruses between y 150 and 500 are swiped, so the swipe lands on screen; the
            // poll repeats until such a virus exists.
            for (Image v : scr().stage.virusList)
                if (v instanceof Virus && v.getY() > 150 && v.getY() < 500) {
                    swipe(v, v.getWidth() / 2, v.getHeight() / 2);
                    return true;
                }
            return false;
        });
        waitUntil(() -> scr().hud.score.get() >= 200);
        play(() -> lift());

        playUntilFinished();
        play(() -> tap(label(scr().hud.finishDialog, "تبلیغ")));
        // The OkDialog appears once the ad has finished, and closing it resumes the round with one
        // heart.
        waitUntil(() -> onHud(OkDialog.class) != null); // the ad was watched to the end
        play(() -> tap(label(onHud(OkDialog.class), "باشه")));
        waitUntil(() -> !scr().hud.isFinish && hearts() == 1);

        playUntilFinished();
        assertEquals(2, (int) onGl(() -> scr().hud.gem.get()));
        // The expected total is computed before closing, because the gems are saved when the
        // dialog closes.
        int gems = onGl(() -> savedGems() + 2);
        play(() -> {
            tap(scr().hud.finishDialog.getChildren().peek()); // close
        });
        assertEquals(gems, (int) onGl(CoronaOfflineTest::savedGems));
        play(() -> tap(label(onHud(OfflineMenu.class), "سرخیابون")));
        waitUntil(() -> MyGdxGame.game.getScreen() instanceof MainScreen);
    }

    @Test
    public void swipeKillsAVirusWithinItsPaddingCutsACellOnlyWellInsideAndLeavesATrail() throws Exception {
        startRound();
        // Spawning is stopped so only placed actors move. A swipe 25 px left of the virus misses
        // it, and one 5 px left falls within its padding and kills it for 1 point.
        Virus virus = onGl(() -> {
            scr().stage.stopSpawn();
            Virus v = put(new Virus(0, 1.5f), 900, 360);
            swipe(v, -25, v.getHeight() / 2);
            return v;
        });
        assertTrue(onGl(() -> {
            lift();
            return virus.hasParent(); // 25 px off
        }));
        play(() -> swipe(virus, -5, virus.getHeight() / 2));
        assertFalse(onGl(() -> {
            lift();
            return virus.hasParent() || scr().stage.virusList.contains(virus); // 5 px off: within its padding
        }));
        assertEquals(1, (int) onGl(() -> scr().hud.score.get()));

        // A swipe 5 px inside a blood cell's edge does nothing, while one through its center
        // removes it and costs a heart, taking hearts from 5 to 4 without scoring.
        Blood cell = onGl(() -> {
            Blood b = put(new Blood(), 700, 360);
            swipe(b, 5, b.getHeight() / 2);
            return b;
        });
        assertEquals(5, (int) onGl(() -> {
            lift();
            return hearts(); // 5 px inside its edge: untouched
        }));
        play(() -> swipe(cell, cell.getWidth() / 2, cell.getHeight() / 2));
        assertEquals(4, (int) onGl(() -> {
            lift();
            return hearts();
        }));
        assertFalse(onGl(cell::hasParent));
        assertEquals(1, (int) onGl(() -> scr().hud.score.get()));

        // a drag that brings one point a frame still has two points to draw its trail with
        onGl(() -> Gdx.input.getInputProcessor().touchDown(300, 300, 0, 0));
        // Drags to 340, 380 and 420 add one point each. The SwipeHandler, the last processor in
        // the multiplexer, must still report a path of 2 after every one.
        for (int x = 340; x <= 420; x += 40) {
            final int to = x;
            assertEquals(2, (int) onGl(() -> {
                Gdx.input.getInputProcessor().touchDragged(to, 300, 0);
                return ((SwipeHandler) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().peek()).path().size;
            }));
        }
        play(() -> lift());
    }

    @Test
    public void threeKillsWithinHalfASecondGiveTenMoreWhileManyVirusesFly() throws Exception {
        startRound();
        assertEquals(13, (int) onGl(() -> {
            scr().stage.stopSpawn();
            Virus[] viruses = new Virus[9]; // three to kill far apart, six more far below
            for (int i = 0; i < viruses.length; i++)
                viruses[i] = put(new Virus(0, 1.5f), i < 3 ? 400 + 500 * i : 200 * i, i < 3 ? 360 : -400);
            // Both values are reset so the bonus window counts from the first kill.
            scr().limitTimer = 0; // the bonus window starts now
            scr().killedInLimitTime = 0;
            // Kills come about 0.117 s apart (1/60 s plus 0.1 s), so all three fall within half a
            // second, and 3 points plus the 10 bonus make 13.
            for (int i = 0; i < 3; i++) { // a kill each 0.1 s
                swipe(viruses[i], viruses[i].getWidth() / 2, viruses[i].getHeight() / 2);
                advance(1 / 60f);
                lift();
                advance(0.1f);
            }
            return scr().hud.score.get();
        }));
    }

    @Test
    public void heartsGoWithEscapesAndComeBackForCoinsOrWhenTheBossExplodes() throws Exception {
        startRound();
        play(() -> {
            scr().stage.stopSpawn();
            // The virus starts below the screen and escapes within 3.5 s, taking hearts from 5 to
            // 4; the four viruses that follow take the rest.
            put(new Virus(1, 1.5f), 600, -150);
            advance(3.5f);
        });
        assertEquals(4, (int) onGl(CoronaPlay::hearts));
        play(() -> {
            for (int i = 0; i < 4; i++)
                put(new Virus(i, 1.5f), 500 + 200 * i, -150);
        });
        playUntilFinished();
        assertEquals(0, (int) onGl(CoronaPlay::hearts));

        play(() -> { // coin continue: 500 coins, too few shows the shop offer and takes nothing
            // 499 coins is one short of the 500-coin continue, so the low-coin dialog opens and
            // nothing is taken.
            MyGdxGame.game.gameData.putUser("coin", 499);
            tap(find(find(scr().hud.finishDialog, Window.class), Sprite2.class));
        });
        assertNotNull(onGl(() -> onHud(CoinGemLowDialog.class)));
        play(() -> {
            tap(onHud(CoinGemLowDialog.class).getChildren().peek()); // close
            MyGdxGame.game.gameData.putUser("coin", 1200);
            tap(find(find(scr().hud.finishDialog, Window.class), Sprite2.class));
        });
        // 1200 minus 500 leaves 700 saved.
        assertEquals(700, (int) onGl(() -> new GameData().getUserInt("coin")));
        play(() -> tap(label(onHud(OkDialog.class), "باشه")));
        // The continue resumes with one heart and restarts spawning.
        waitUntil(() -> !scr().hud.isFinish && hearts() == 1 && scr().stage.spawnVirusAction != null);

        Virus other = onGl(() -> { // the boss: a swipe slows the round, it explodes, clears the rest and gives a heart
            scr().stage.stopSpawn();
            Corona boss = put(new Corona("corona", 1.5f), 900, 360);
            swipe(boss, boss.getWidth() / 2, boss.getHeight() / 2);
            return put(new Virus(2, 1.5f), 600, 300);
        });
        assertTrue(onGl(() -> {
            lift();
            // The boss swipe slows the round at once.
            return CoronaStage.isSlow;
        }));
        play(() -> advance(8));
        waitUntil(() -> hearts() == 2);
        // After 8 seconds the boss has exploded: the slow mode is off, the other virus is gone and
        // one heart is added.
        assertFalse(onGl(() -> CoronaStage.isSlow || other.hasParent()));
        assertTrue(onGl(() -> scr().stage.virusList.isEmpty() && scr().stage.spawnVirusAction != null));

        // gems come at score milestones (the milestone's own number) and are saved when the round is ended
        int gems = onGl(CoronaOfflineTest::savedGems);
        // Adds whatever brings the score to exactly 500, the milestone that gives 5 gems.
        play(() -> scr().hud.addScore(500 - scr().hud.score.get()));
        waitUntil(() -> scr().hud.gem.get() == 5);
        play(() -> {
            tap(find(scr().hud.getRoot(), ButtonSprite.class)); // pause
            tap(label(scr().hud.pauseDialog, "اتمام"));
        });
        // Ending from the pause dialog saves the 5 gems and returns to the offline menu.
        assertEquals(gems + 5, (int) onGl(CoronaOfflineTest::savedGems));
        assertNotNull(onGl(() -> onHud(OfflineMenu.class)));
    }
}
