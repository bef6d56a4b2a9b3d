package ir.tapsell.sdk.bannerads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Tapsell's banner view; the ad service can't be had here, so every load reports that
 * no ad is available.
 */
public class TapsellBannerView extends FrameLayout {
    private TapsellBannerViewEventListener listener;

    public TapsellBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(TapsellBannerViewEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context, String zoneId, TapsellBannerType type) {
        if (listener != null) {
            listener.onNoAdAvailable();
        }
    }

    public void hideBannerView() {
        setVisibility(GONE);
        if (listener != null) {
            listener.onHideBannerView();
        }
    }
}
