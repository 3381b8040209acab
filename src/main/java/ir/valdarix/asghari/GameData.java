package ir.valdarix.asghari;

import ir.valdarix.asghari.tools.Storage;
import ir.valdarix.asghari.tools.Tools;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.UUID;

/**
 * The saved game. User values sit at the top level of the one JSON object that is kept encrypted
 * under "data" in the "game" preferences (AndroidOperator.putInt/getInt use the same object); each
 * shop's values sit in an object under the shop's name. Keys it does not know are kept. A missing
 * key reads 0, false or "", and numbers and strings convert into each other.
 */
public class GameData {
    private final JSONObject data;

    public GameData() {
        JSONObject d;
        try {
            d = new JSONObject(Tools.decryptString(Storage.getString("data")));
        } catch (Exception e) {
            d = new JSONObject();
        }
        data = d;
    }

    /**
     * Stable for the install; kept beside the saved data.
     */
    public static synchronized String getUID() {
        String uid = Storage.getString("uid");
        if (uid.isEmpty()) {
            uid = UUID.randomUUID().toString();
            Storage.putString("uid", uid);
        }
        return uid;
    }

    /**
     * Asks the server for a one-time match request code for the player id. Blocks; "0" on failure.
     */
    public static String requestCode(String id) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://game.example/match/requestCode.php?id=" + id).openConnection();
            c.setConnectTimeout(7000);
            c.setReadTimeout(7000);
            if (c.getResponseCode() != 200)
                return "0";
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return s.hasNext() ? s.next().trim() : "0";
            }
        } catch (Exception e) {
            return "0";
        }
    }

    // The request code as the server expects it back: encrypted like the saved data.
    public static String createRequestCode(String code) {
        return Tools.encryptString(code);
    }

    public synchronized void dataToStorage() {
        Storage.putString("data", Tools.encryptString(data.toString()));
    }

    private JSONObject shop(String shop) {
        JSONObject s = data.optJSONObject(shop);
        if (s == null) {
            s = new JSONObject();
            data.put(shop, s);
        }
        return s;
    }

    public synchronized int getShopInt(String shop, String key) {
        return shop(shop).optInt(key);
    }

    public synchronized boolean getShopBoolean(String shop, String key) {
        return shop(shop).optBoolean(key);
    }

    // The last argument saves at once; batches pass false and save with their last write.
    public synchronized void putShop(String shop, String key, Object value, boolean save) {
        shop(shop).put(key, value);
        if (save)
            dataToStorage();
    }

    public void putShop(String shop, String key, Object value) {
        putShop(shop, key, value, true);
    }

    public synchronized int getUserInt(String key) {
        return data.optInt(key);
    }

    public synchronized float getUserFloat(String key) {
        return (float) data.optDouble(key, 0);
    }

    public synchronized long getUserLong(String key) {
        return data.optLong(key);
    }

    public synchronized boolean getUserBoolean(String key) {
        return data.optBoolean(key);
    }

    public synchronized String getUserString(String key) {
        return data.optString(key, "");
    }

    public synchronized JSONObject getUserObject(String key) {
        JSONObject o = data.optJSONObject(key);
        return o == null ? new JSONObject() : o;
    }

    public synchronized void putUser(String key, Object value, boolean save) {
        data.put(key, value);
        if (save)
            dataToStorage();
    }

    public void putUser(String key, Object value) {
        putUser(key, value, true);
    }
}
