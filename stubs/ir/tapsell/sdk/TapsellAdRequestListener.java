// Stand-in for the Tapsell ad SDK's request listener (see Tapsell).
package ir.tapsell.sdk;

public interface TapsellAdRequestListener {
    void onAdAvailable(String adId);

    void onError(String message);
}
