/*
 * Builder fills the context, key and CheckQuery listener before init runs. init first looks for
 * the store's package, and if it is absent the listener hears false and setup stops. Otherwise an
 * IabHelper is set up and bazarInstall receives the setup result. The inventory is queried only
 * after a successful setup, and its results go to onQueryInventoryFinished.
 */
package bratenia.contact.baharak_full.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import bratenia.contact.baharak_full.Constans.CounstansKeys;

/**
 * Connects to Bazaar's in-app billing. Without the Bazaar store on the device it reports that
 * Bazaar is not installed.
 */
public class BazarUtils {

    public interface CheckQuery {
        void onQueryInventoryFinished(IabResult result, Inventory inv);

        void bazarInstall(boolean installed);
    }

    Context context;
    String key;
    CheckQuery checkQuery;
    IabHelper iabHelper;

    public void init() {
        try {
            context.getPackageManager().getPackageInfo("com.farsitel.bazaar", 0);
        } catch (PackageManager.NameNotFoundException e) {
            checkQuery.bazarInstall(false);
            return;
        }
        // buy uses this helper, so it can run only after init has found the store app.
        iabHelper = new IabHelper(context, key);
        iabHelper.startSetup(result -> {
            checkQuery.bazarInstall(result.isSuccess());
            if (result.isSuccess()) {
                iabHelper.queryInventoryAsync(checkQuery::onQueryInventoryFinished);
            }
        });
    }

    public void buy(Activity activity, String sku, IabHelper.OnIabPurchaseFinishedListener listener) {
        iabHelper.launchPurchaseFlow(activity, sku, CounstansKeys.REQUEST_CODE_Buy, listener);
    }

    public static class Builder {
        /**
         * Each Builder makes one instance, and build returns that same object.
         */
        BazarUtils bazarUtils = new BazarUtils();

        public Builder setContext(Context context) {
            bazarUtils.context = context;
            return this;
        }

        public Builder setKey(String key) {
            bazarUtils.key = key;
            return this;
        }

        public BazarUtils build(CheckQuery checkQuery) {
            bazarUtils.checkQuery = checkQuery;
            return bazarUtils;
        }
    }
}
