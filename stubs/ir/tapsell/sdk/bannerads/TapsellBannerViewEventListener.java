package ir.tapsell.sdk.bannerads;

/**
 * Stand-in for Tapsell's banner events (see TapsellBannerView).
 */
public interface TapsellBannerViewEventListener {
    void onError(String message);

    void onNoAdAvailable();

    void onNoNetwork();

    void onRequestFilled();

    void onHideBannerView();
}
