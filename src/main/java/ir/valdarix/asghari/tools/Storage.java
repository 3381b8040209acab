/*
 * Static helpers over libGDX Preferences. Most of them read and write the file named "game", while
 * the DataString pair takes the file name as a parameter. Every put flushes immediately, so each
 * write is saved on its own rather than batched.
 */
package ir.valdarix.asghari.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Storage {
    /**
     * Returns an empty string when the key is missing from the named file.
     */
    public static String getDataString(String key, String pref) {
        return Gdx.app.getPreferences(pref).getString(key, "");
    }
    public static void putDataString(String key, String value, String pref) {
        Preferences prefs = Gdx.app.getPreferences(pref);
        prefs.putString(key, value);
        // Flushing after each put writes the file to storage before returning, so a series of puts
        // pays that cost once per call.
        prefs.flush();
    }
    public static void putString(String key, String value) {
        Preferences prefs = Gdx.app.getPreferences("game");
        prefs.putString(key, value);
        prefs.flush();
    }
    public static void putInt(String key, int value) {
        Preferences prefs = Gdx.app.getPreferences("game");
        prefs.putInteger(key, value);
        prefs.flush();
    }
    public static void putBoolean(String key, boolean value) {
        Preferences prefs = Gdx.app.getPreferences("game");
        prefs.putBoolean(key, value);
        prefs.flush();
    }
    public static void putFloat(String key, float value) {
        Preferences prefs = Gdx.app.getPreferences("game");
        prefs.putFloat(key, value);
        prefs.flush();
    }
    /**
     * A missing key reads as an empty string; use the two-argument form to choose another default.
     */
    public static String getString(String key) {
        return Gdx.app.getPreferences("game").getString(key, "");
    }
    public static String getString(String key, String defaultValue) {
        return Gdx.app.getPreferences("game").getString(key, defaultValue);
    }
    public static int  getInt(String key, int defaultValue) {
        return Gdx.app.getPreferences("game").getInteger(key, defaultValue);
    }
    /**
     * Each of these getters returns the given default when the key is missing from the "game"
     * file.
     */
    public static boolean getBoolean(String key, boolean defaultValue) { return Gdx.app.getPreferences("game").getBoolean(key, defaultValue); }
    public static float getFloat(String key, float defaultValue) { return Gdx.app.getPreferences("game").getFloat(key, defaultValue); }
    public static long getLong(String key, long defaultValue) { return Gdx.app.getPreferences("game").getLong(key, defaultValue); }
    public static void putLong(String key, long value) {
        Preferences prefs = Gdx.app.getPreferences("game");
        prefs.putLong(key, value);
        prefs.flush();
    }

}
