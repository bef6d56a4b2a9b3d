/*
 * Unlike Bazaar's helper, startSetup binds no service and reports at once, and the public key is
 * ignored. launchPurchaseFlow opens no purchase screen; it answers user-canceled with a null
 * Purchase.
 */
package bratenia.contact.baharak_full.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Bazaar's in-app billing helper. The Bazaar billing service can't be had here: setup
 * succeeds only where a service answers Bazaar's billing intent, and every purchase finishes
 * unpaid.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    Context context;

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        Intent bind = new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND").setPackage("com.farsitel.bazaar");
        boolean found = !context.getPackageManager().queryIntentServices(bind, 0).isEmpty();
        listener.onIabSetupFinished(new IabResult(found ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Inventory());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED), null);
    }
}
