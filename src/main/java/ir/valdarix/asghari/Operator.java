/*
 * The set of platform services that the shared game code calls: ads, purchases, gallery access,
 * grouped key-value storage, push notifications and chat, network and device information, the
 * clipboard, the back key and sharing. Asynchronous results come back through OperatorListener.
 */
package ir.valdarix.asghari;

import org.json.JSONArray;

public interface Operator {
    void cacheAd(String zoneId);
    /**
     * Returns no value; the outcome of the ad view is delivered through the listener.
     */
    void showCachedAd(String zoneId, OperatorListener listener);
    void requestAndShowAd(String zoneId, OperatorListener listener);
    void test(String str);
    void purchase(String sku, OperatorListener listener);
    void getGalleryImagePath(OperatorListener listenerInterface);
    /**
     * The argument order is value, key, group, while getDataString takes group then key.
     */
    void putData(String value, String key, String group);
    String getDataString(String group, String key);
    void sendNotification(String token, String title, String msg);
    void sendChat(JSONArray data, String myName);
    boolean isNetworkConnected();
    String getToken();
    void sendRefNotification(String token, String name);
    void setClipBoard(String label, String text);
    String getIMEI();
    void setBackKey(BackKeyListener listener);
    void comment();
    void goToInstagram(String page);
    int getOSVersion();
    void shareViaWhatsApp(String msg);
    String getSystemInfo();
}
