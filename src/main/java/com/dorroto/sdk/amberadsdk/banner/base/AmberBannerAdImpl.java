/*
 * Holds what a platform banner needs while it loads: its size, a weak reference to the Activity,
 * the listener that gets its results, and a flag for the first load result. A subclass stores its
 * loaded view through setAdView. getAdView then returns that view and ignores the parent, so the
 * result stays null until setAdView has run.
 */
package com.dorroto.sdk.amberadsdk.banner.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;

import java.lang.ref.WeakReference;

/**
 * Base of the platform banners: the platform hands its loaded view to setAdView.
 */
public abstract class AmberBannerAdImpl extends AmberBannerAd {
    protected int bannerSize;
    /**
     * Weak, so a banner kept after its Activity ends doesn't hold the Activity alive; get() may
     * return null.
     */
    protected WeakReference<Context> mActivityContext;
    protected IBannerAdListener mAdListener;
    /**
     * Set when the first load result has been reported.
     */
    protected boolean hasCallback;
    /**
     * Private, so setAdView is the only way to set it.
     */
    private View mAdView;

    protected AmberBannerAdImpl(@NonNull Context context, int adStep, int adLoadMethod, int adPlatformId,
                                @NonNull String amberAppId, @NonNull String amberPlacementId,
                                @NonNull String sdkAppId, @NonNull String sdkPlacementId, int bannerSize,
                                WeakReference<Context> activityContext, @NonNull IBannerAdListener adListener) {
        super(context, adStep, adLoadMethod, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
        this.bannerSize = bannerSize;
        mActivityContext = activityContext;
        mAdListener = adListener;
    }

    protected void setAdView(View adView) {
        mAdView = adView;
    }

    @Nullable
    @Override
    public View getAdView(@Nullable ViewGroup parent) {
        // The parent is not used, and the same view instance comes back on every call.
        return mAdView;
    }
}
