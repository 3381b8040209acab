// Stand-in for the phone store's in-app billing that AndroidLauncher.purchaseGem asks. No store can
// be reached here, so every purchase comes back unpaid.
package billing;

import android.app.Activity;

public class Billing {
    public interface PurchaseListener {
        void onPurchaseFinished(boolean paid, String sku);
    }

    public static void purchase(Activity activity, String sku, PurchaseListener listener) {
        listener.onPurchaseFinished(false, sku);
    }
}
