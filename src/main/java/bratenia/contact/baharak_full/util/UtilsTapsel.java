package bratenia.contact.baharak_full.util;

import android.content.Context;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAdRequestListener;

/**
 * Asks Tapsell for an ad and hands the ad id on when one is available.
 */
public class UtilsTapsel {

    public interface TapsellCheked {
        void AdAvailable(String ads);
    }

    public static void checkAds(Context context, TapsellCheked tapsellCheked) {
        Tapsell.requestAd(context, "YOUR_TAPSELL_ZONE_ID", new TapsellAdRequestListener() {
            @Override
            public void onAdAvailable(String adId) {
                tapsellCheked.AdAvailable(adId);
            }

            @Override
            public void onNoAdAvailable() {
            }
        });
    }
}
