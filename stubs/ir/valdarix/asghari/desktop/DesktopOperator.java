// Stands in for the phone services behind Operator (AndroidOperator): ads are served and watched
// to the end, billing always answers unpaid, clipboard through Gdx, share/store/notification calls logged.
package ir.valdarix.asghari.desktop;

import com.badlogic.gdx.Gdx;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import ir.valdarix.asghari.BackKeyListener;
import ir.valdarix.asghari.Operator;
import ir.valdarix.asghari.OperatorListener;
import ir.valdarix.asghari.tools.Storage;

import org.json.JSONArray;
import org.json.JSONObject;

public class DesktopOperator implements Operator {
    private static final String TAG = "DesktopOperator";
    private final Set<String> cachedAds = new HashSet<>();

    @Override
    public void cacheAd(String zone) {
        cachedAds.add(zone);
        Gdx.app.log(TAG, "ad cached for " + zone);
    }

    @Override
    public void showCachedAd(String zone, OperatorListener listener) {
        // As on the phone, a zone with no cached ad gets one requested and shown at once.
        if (!cachedAds.remove(zone))
            Gdx.app.log(TAG, "no cached ad for " + zone + ", requesting one");
        requestAndShowAd(zone, listener);
    }

    @Override
    public void requestAndShowAd(String zone, final OperatorListener listener) {
        Gdx.app.log(TAG, "ad shown and watched to the end for " + zone);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onResult(true, "");
            }
        });
    }

    @Override
    public void purchase(String sku, final OperatorListener listener) {
        Gdx.app.log(TAG, "purchase " + sku + ": not paid");
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onResult(false, "");
            }
        });
    }

    @Override
    public void getGalleryImagePath(final OperatorListener listener) {
        Gdx.app.log(TAG, "no gallery here");
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onResult(false, "");
            }
        });
    }

    @Override
    public void test(String str) {
        Gdx.app.log(TAG, "test " + str);
    }

    @Override
    public void putData(String value, String key, String group) {
        Storage.putDataString(key, value, group);
    }

    @Override
    public String getDataString(String group, String key) {
        return Storage.getDataString(key, group);
    }

    @Override
    public void sendNotification(String token, String title, String msg) {
        Gdx.app.log(TAG, "notification to " + token + ": " + title + " / " + msg);
    }

    @Override
    public void sendChat(JSONArray data, String myName) {
        Gdx.app.log(TAG, "chat from " + myName + ": " + data);
    }

    @Override
    public boolean isNetworkConnected() {
        return true;
    }

    /** The push id of this install: made once, then kept. */
    @Override
    public String getToken() {
        String token = Storage.getDataString("token", "desktop");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            Storage.putDataString("token", token, "desktop");
        }
        return token;
    }

    @Override
    public void sendRefNotification(String token, String name) {
        Gdx.app.log(TAG, "ref notification to " + token + ": " + name);
    }

    @Override
    public void setClipBoard(String label, String text) {
        Gdx.app.getClipboard().setContents(text);
    }

    @Override
    public String getIMEI() {
        return "";
    }

    @Override
    public void setBackKey(BackKeyListener listener) {
    }

    @Override
    public void comment() {
        Gdx.app.log(TAG, "store comment page opened");
    }

    @Override
    public void goToInstagram(String page) {
        Gdx.app.log(TAG, "instagram page " + page + " opened");
    }

    @Override
    public int getOSVersion() {
        return 35;
    }

    @Override
    public void shareViaWhatsApp(String text) {
        Gdx.app.log(TAG, "shared: " + text);
    }

    @Override
    public String getSystemInfo() {
        return new JSONObject().put("sdk", getOSVersion()).put("model", System.getProperty("os.name"))
                .put("cpu", System.getProperty("os.arch")).toString();
    }
}
