package ir.tapsell.sdk;

/**
 * Stand-in for Tapsell's ad request callback (see Tapsell).
 */
public interface TapsellAdRequestListener {
    void onAdAvailable(String adId);

    void onNoAdAvailable();
}
