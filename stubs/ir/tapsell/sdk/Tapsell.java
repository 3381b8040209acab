// Stand-in for the Tapsell ad SDK: called members only. It serves numbered ads and plays a served
// ad to the end (onOpened, onRewarded(true), onClosed); each ad shows once.
package ir.tapsell.sdk;

import android.app.Application;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class Tapsell {
    private static String appKey;
    private static int served;
    private static final Set<String> ready = new HashSet<>();

    public static void initialize(Application application, String key) {
        appKey = key;
    }

    public static void requestAd(Context context, String zoneId, TapsellAdRequestOptions options, TapsellAdRequestListener listener) {
        if (appKey == null || zoneId == null || zoneId.isEmpty()) {
            listener.onError(appKey == null ? "not initialized" : "no zone id");
            return;
        }
        String adId = zoneId + "-" + (++served);
        ready.add(adId);
        listener.onAdAvailable(adId);
    }

    public static void showAd(Context context, String zoneId, String adId, TapsellShowOptions options, TapsellAdShowListener listener) {
        if (!ready.remove(adId)) {
            listener.onError("no ad ready: " + adId);
            return;
        }
        listener.onOpened();
        listener.onRewarded(true);
        listener.onClosed();
    }
}
