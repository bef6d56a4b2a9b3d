package ir.tapsell.sdk;

import android.content.Context;

/**
 * Stand-in for the Tapsell ad service, which can't be had here: no ad is ever available.
 */
public class Tapsell {
    public static void requestAd(Context context, String zoneId, TapsellAdRequestListener listener) {
        listener.onNoAdAvailable();
    }
}
