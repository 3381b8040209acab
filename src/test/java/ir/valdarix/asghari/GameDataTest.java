/*
 * Tests GameData and Tools against the desktop GameHarness. gameData() starts the game and waits
 * until MyGdxGame.game has built its GameData, then returns that shared instance.
 */
package ir.valdarix.asghari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ir.valdarix.asghari.desktop.GameHarness;
import ir.valdarix.asghari.tools.Farsi;
import ir.valdarix.asghari.tools.Tools;

import org.junit.Test;

public class GameDataTest {

    private static GameData gameData() throws Exception {
        GameHarness.game();
        GameHarness.waitUntil(() -> MyGdxGame.game.gameData != null);
        return MyGdxGame.game.gameData;
    }

    @Test
    public void savedValuesAreReadBackByANewGameData() throws Exception {
        final GameData data = gameData();
        // onGl runs the block on the GL thread.
        GameHarness.onGl(() -> {
            data.putUser("t_kept", 5, false);
            data.putShop("pizza", "t_level", 7, false);
            // Writes made with save false stay in memory, so a fresh GameData cannot see them yet.
            assertEquals(0, new GameData().getUserInt("t_kept"));
            data.putUser("t_saved", true);
            GameData read = new GameData();
            // Saving t_saved writes the whole object, which carries the earlier unsaved user and
            // shop values along with it.
            assertEquals(5, read.getUserInt("t_kept"));
            assertEquals(7, read.getShopInt("pizza", "t_level"));
            assertTrue(read.getUserBoolean("t_saved"));
            return null;
        });
    }

    @Test
    public void missingKeysReadEmptyAndTypesConvert() throws Exception {
        GameData data = gameData();
        assertEquals(0, data.getShopInt("pizza", "t_none"));
        assertEquals("", data.getUserString("t_none"));
        assertEquals(0, data.getUserObject("t_none").length());
        data.putUser("t_id", "12", false);
        data.putUser("t_volume", 1, false);
        // The string "12" reads as the int 12, and the int 1 reads as 1f.
        assertEquals(12, data.getUserInt("t_id"));
        assertEquals(1f, data.getUserFloat("t_volume"), 0);
    }

    @Test
    public void toolsRules() {
        assertEquals("{\"a\":1}", Tools.decryptString(Tools.encryptString("{\"a\":1}")));
        // Text that did not come from encryptString, such as "", decrypts to "".
        assertEquals("", Tools.decryptString(""));
        assertTrue(Tools.isJSONValid("[1]") && Tools.isJSONValid("{}"));
        assertFalse(Tools.isJSONValid("") || Tools.isJSONValid(null) || Tools.isJSONValid("x"));
        assertFalse(Tools.isInteger("") || Tools.isInteger("1.5"));
        assertTrue(Tools.isInteger("-3"));
    }

    @Test
    public void farsiJoinsAlefWithMaddaToTheLetterBefore() {
        // meem initial, alef with madda final, khah initial, thal final; drawn right to left
        assertEquals("\ufeac\ufea7\ufe82\ufee3", Farsi.Text("مآخذ"));
    }
}
