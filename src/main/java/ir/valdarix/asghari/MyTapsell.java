/*
 * A static wrapper around the Tapsell rewarded-ad SDK that uses AndroidLauncher.inc as its
 * activity. There are two paths: cacheAd pre-fetches an ad and stores its id in adId for a later
 * showCachedAd, while requestAndShowAd streams an ad and shows it at once through showAd. The
 * static isComplete flag is cleared when a request starts, set by onRewarded, reported through
 * operator.operatorListener.onResult when the ad closes, and then cleared again. init must run
 * before any request.
 */
package ir.valdarix.asghari;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellShowOptions;

public class MyTapsell {
    /**
     * Only set by a successful cacheAd, and read by showCachedAd.
     */
    private static String adId = "";
    /**
     * Shared by all paths, so overlapping ads would overwrite each other's reward result.
     */
    private static boolean isComplete = false;

    public static void init() {
        Tapsell.initialize(AndroidLauncher.inc.getApplication(), "YOUR_TAPSELL_APP_KEY");
    }

    public static void cacheAd(final String zone) {
        isComplete = false;
        TapsellAdRequestOptions options = new TapsellAdRequestOptions();
        options.setCacheType(TapsellAdRequestOptions.CACHE_TYPE_CACHED);
        Tapsell.requestAd(AndroidLauncher.inc, zone, options, new TapsellAdRequestListener() {
            @Override
            public void onAdAvailable(String s) {
                adId = s;
                System.out.println("cached ad: " + s);
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    public static void showCachedAd(final String zone) {
        TapsellShowOptions options = new TapsellShowOptions();
        options.setShowDialog(true);
        options.setRotationMode(2);
        Tapsell.showAd(AndroidLauncher.inc, zone, adId, options, new TapsellAdShowListener() {
            @Override
            public void onOpened() {

            }

            @Override
            public void onClosed() {
                AndroidLauncher.inc.operator.operatorListener.onResult(isComplete, "برای دریافت جایزه باید آگهی را کامل تماشا کنید");
                // Cleared after reporting, so the next ad does not inherit this ad's reward.
                isComplete = false;
            }

            @Override
            public void onError(String s) {
                // A cached ad that cannot be shown falls back to fetching and showing a streamed
                // ad for the same zone, so the caller still gets exactly one result from that
                // path.
                requestAndShowAd(zone);
            }

            @Override
            public void onRewarded(boolean b) {
                // A closed ad reports success only if the SDK marked the view as rewarded before
                // onClosed.
                isComplete = b;
            }
        });
    }

    public static void requestAndShowAd(final String zone) {
        isComplete = false;
        TapsellAdRequestOptions options = new TapsellAdRequestOptions();
        options.setCacheType(TapsellAdRequestOptions.CACHE_TYPE_STREAMED);
        Tapsell.requestAd(AndroidLauncher.inc, zone, options, new TapsellAdRequestListener() {
            @Override
            public void onAdAvailable(String s) {
                showAd(zone, s);
            }

            @Override
            public void onError(String s) {
                // A failed request still calls the listener with false, so the caller is not left
                // waiting.
                AndroidLauncher.inc.operator.operatorListener.onResult(false, "خطا در دریافت آگهی");
            }
        });
    }

    public static void showAd(String zone, String ad) {
        TapsellShowOptions options = new TapsellShowOptions();
        options.setShowDialog(true);
        options.setRotationMode(2);
        Tapsell.showAd(AndroidLauncher.inc, zone, ad, options, new TapsellAdShowListener() {
            @Override
            public void onOpened() {

            }

            @Override
            public void onClosed() {
                AndroidLauncher.inc.operator.operatorListener.onResult(isComplete, "برای دریافت جایزه باید آگهی را کامل تماشا کنید");
                isComplete = false;
            }

            @Override
            public void onError(String s) {
                // Unlike the cached path, a show error here reports failure directly instead of
                // retrying.
                AndroidLauncher.inc.operator.operatorListener.onResult(false, "خطا در نمایش آگهی");
            }

            @Override
            public void onRewarded(boolean b) {
                isComplete = b;
            }
        });
    }
}
