package ir.valdarix.asghari;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import billing.Billing;

public class AndroidLauncher extends AndroidApplication {
    // The running launcher; null while the game is not on screen.
    public static AndroidLauncher inc;
    public AndroidOperator operator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inc = this;
        operator = new AndroidOperator();
        MyTapsell.init();
        AndroidOperator.setUserReminder(this);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        initialize(new MyGdxGame(operator), config);
    }

    // The store's answer goes to the listener given to AndroidOperator.purchase: paid or not, and the sku.
    public void purchaseGem(String id) {
        Billing.purchase(this, id, new Billing.PurchaseListener() {
            @Override
            public void onPurchaseFinished(boolean paid, String sku) {
                operator.operatorListener.onResult(paid, sku);
            }
        });
    }

    // The image picked for AndroidOperator.getGalleryImagePath; false and "" when nothing was picked.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != AndroidOperator.SELECT_IMAGE_CODE)
            return;
        if (resultCode == RESULT_OK && data != null && data.getData() != null)
            operator.operatorListener.onResult(true, data.getData().getPath());
        else
            operator.operatorListener.onResult(false, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inc == this)
            inc = null;
    }
}
