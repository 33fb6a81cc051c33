package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.mopub.common.MoPub;

import adstub.AdPlaceholder;

/**
 * Stand-in for MoPub's banner view (MoPub's ad server can't be had here): after the SDK is
 * initialised, a request with an ad unit id loads a placeholder banner; otherwise it fails.
 * Nothing is reported after destroy.
 */
public class MoPubView extends FrameLayout {

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId;
    /**
     * Ignored by this stub; MoPub uses it to request test ads.
     */
    private boolean testing;
    /**
     * Never read here: MoPub reloads a banner periodically while this is on, but this stub loads
     * only when loadAd is called.
     */
    private boolean autorefreshEnabled = true;
    private BannerAdListener listener;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        autorefreshEnabled = enabled;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.later(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
            } else if (!MoPub.isSdkInitialized()) {
                listener.onBannerFailed(this, MoPubErrorCode.SDK_NOT_INITIALIZED);
            } else {
                removeAllViews();
                android.widget.TextView box = AdPlaceholder.box(getContext(), 320, 50);
                box.setOnClickListener(v -> listener.onBannerClicked(this));
                addView(box);
                listener.onBannerLoaded(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
