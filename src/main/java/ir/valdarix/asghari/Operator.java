package ir.valdarix.asghari;

import org.json.JSONArray;

public interface Operator {
    void cacheAd(String str);
    void showCachedAd(String s, OperatorListener listener);
    void requestAndShowAd(String str, OperatorListener listener);
    void test(String str);
    void purchase(String sku, OperatorListener listener);
    void getGalleryImagePath(OperatorListener listenerInterface);
    void putData(String value, String key, String group);
    String getDataString(String group, String key);
    void sendNotification(String notificationText, String notificationTitle, String channel);
    void sendChat(JSONArray data, String myName);
    boolean isNetworkConnected();
    String getToken();
    void sendRefNotification(String myName, String refCode);
    void setClipBoard(String label, String text);
    String getIMEI();
    void setBackKey(BackKeyListener listener);
    void comment();
    void goToInstagram(String link);
    int getOSVersion();
    void shareViaWhatsApp(String path_and_ext_of_the_image_to_be_shared);
    String getSystemInfo();
}
