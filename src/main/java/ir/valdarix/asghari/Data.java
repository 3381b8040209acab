package ir.valdarix.asghari;

import android.content.Context;

/**
 * Strings kept in SharedPreferences file prefName under key. libGDX's Preferences of the same name
 * read the same file, so tools/Storage.getDataString(key, prefName) finds them.
 */
public class Data {
    public static String getString(String key, String prefName, Context context) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void put(String key, String value, String prefName, Context context) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
