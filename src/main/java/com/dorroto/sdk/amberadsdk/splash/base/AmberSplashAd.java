/*
 * Base class for splash ads bound to an Activity. It fixes the ad type to splash and holds the
 * SplashParams. showAd is final and stores whatever the subclass's showAdForResult returns, and
 * isSplashShown then reports that value.
 */
package com.dorroto.sdk.amberadsdk.splash.base;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.core.ISplashAd;

public abstract class AmberSplashAd extends AbstractAd implements ISplashAd {


    protected final SplashParams mParams;
    protected final Activity mActivity;

    public AmberSplashAd(@NonNull Activity activity, SplashParams params, int adStep, int adLoadMethod, int adPlatformId,
                         @NonNull String amberAppId, @NonNull String amberPlacementId,
                         @NonNull String sdkAppId, @NonNull  String sdkPlacementId) {
        // 6: splash ad type
        super(activity, adStep, adLoadMethod, 6, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
        mActivity = activity;
        mParams = params;
    }

    /**
     * False until showAd runs; each later showAd call overwrites it.
     */
    private boolean mSplashDisplay = false;

    @Override
    public final boolean isSplashShown() {
        return mSplashDisplay;
    }

    @Override
    public final void showAd() {
        mSplashDisplay = showAdForResult();
    }

    /**
     * Subclasses display the splash here and return whether it was shown.
     */
    public abstract boolean showAdForResult();
}
