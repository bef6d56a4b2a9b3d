package ir.tapsell.sdk.bannerads;

/**
 * Stand-in for Tapsell's banner sizes (see TapsellBannerView).
 */
public enum TapsellBannerType {
    BANNER_320x50
}
