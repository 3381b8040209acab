/*
 * Checks the first start on the desktop: after the splash gives way to the main menu, a new
 * GameData reads back the shop levels and statuses and the sound and music values it stored. The
 * game and its saved data are shared across the JVM, and CoronaPlay.open sets the supermarket
 * level to 8, so these values hold only before such a test runs.
 */
package ir.valdarix.asghari.desktop;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ir.valdarix.asghari.GameData;
import ir.valdarix.asghari.Main.MainScreen;
import ir.valdarix.asghari.Main.ShopButton;
import ir.valdarix.asghari.MyGdxGame;

public class DesktopStartTest {

    @Test
    public void splashLoadsTheAssetsAndOpensTheMainMenuWithFirstRunDefaultsSaved() throws Exception {
        GameHarness.game();
        GameHarness.waitUntil(() -> MyGdxGame.game.getScreen() instanceof MainScreen);

        // a fresh GameData reads back what the splash stored
        GameData saved = GameHarness.onGl(GameData::new);
        assertEquals(ShopButton.Open, saved.getShopInt("super", "status"));
        assertEquals(1, saved.getShopInt("super", "level"));
        assertEquals(1, saved.getShopInt("sandwich", "level"));
        assertEquals(1, saved.getShopInt("pizza", "level"));
        assertEquals(1f, saved.getUserFloat("sound"), 0f);
        assertEquals(1f, saved.getUserFloat("music"), 0f);
    }
}
