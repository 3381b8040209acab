// Stand-in for the Tapsell ad SDK's show listener (see Tapsell).
package ir.tapsell.sdk;

public interface TapsellAdShowListener {
    void onOpened();

    void onClosed();

    void onError(String message);

    void onRewarded(boolean completed);
}
