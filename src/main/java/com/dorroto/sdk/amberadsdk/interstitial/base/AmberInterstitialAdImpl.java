/*
 * Keeps three things for a platform interstitial: the listener its events go to, a weak reference
 * to the Activity it shows from, and a flag for the first load result. The constructor only stores
 * them. The subclass decides when to call the listener and when to set hasCallback.
 */
package com.dorroto.sdk.amberadsdk.interstitial.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;

import java.lang.ref.WeakReference;

/**
 * Base of the platform interstitials.
 */
public abstract class AmberInterstitialAdImpl extends AmberInterstitialAd {
    protected IInterstitialAdListener mAdListener;
    /**
     * Weak, so an interstitial kept after its Activity ends doesn't hold the Activity; get() can
     * return null.
     */
    protected WeakReference<Context> mActivityContext;
    /**
     * Set when the first load result has been reported.
     */
    protected boolean hasCallback;

    /**
     * The listener comes before the Activity reference here, the reverse of the parameter order in
     * AmberBannerAdImpl.
     */
    protected AmberInterstitialAdImpl(@NonNull Context context, int adStep, int adLoadMethod, int adPlatformId,
                                      @NonNull String amberAppId, @NonNull String amberPlacementId,
                                      @NonNull String sdkAppId, @NonNull String sdkPlacementId,
                                      @NonNull IInterstitialAdListener adListener, WeakReference<Context> activityContext) {
        super(context, adStep, adLoadMethod, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
        mAdListener = adListener;
        mActivityContext = activityContext;
    }
}
