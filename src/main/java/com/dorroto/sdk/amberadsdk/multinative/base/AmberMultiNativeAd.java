package com.dorroto.sdk.amberadsdk.multinative.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IMultiAd;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;

/**
 * The ad of a multi-native request: a banner or a native ad, whichever step of the chain loaded.
 */
public class AmberMultiNativeAd implements IMultiAd {
    @NonNull
    private final IAd mInnerAd;

    public AmberMultiNativeAd(@NonNull IAd innerAd) {
        mInnerAd = innerAd;
    }

    @NonNull
    public IAd getInnerAd() {
        return mInnerAd;
    }

    /**
     * The ad's view: the banner's view, or the native ad rendered on its view binder's layout and
     * prepared for impressions and clicks. Null for an ad that hasn't loaded.
     */
    @Nullable
    public View getAdView(@Nullable ViewGroup parent) {
        if (mInnerAd instanceof AmberBannerAd) {
            return ((AmberBannerAd) mInnerAd).getAdView(parent);
        }
        if (mInnerAd instanceof AmberNativeAdImpl) {
            AmberNativeAdImpl nativeAd = (AmberNativeAdImpl) mInnerAd;
            View view = nativeAd.createAdView(parent);
            if (view != null) {
                nativeAd.renderAdView(view);
                nativeAd.prepare(view);
            }
            return view;
        }
        return null;
    }

    @Override
    public int getAdStep() {
        return mInnerAd.getAdStep();
    }

    @Override
    public int getAdPlatformId() {
        return mInnerAd.getAdPlatformId();
    }

    @Override
    public int getAdLoadMethod() {
        return mInnerAd.getAdLoadMethod();
    }

    @Override
    public int getAdTypeId() {
        return 5;
    }

    @Override
    public String getSdkAppId() {
        return mInnerAd.getSdkAppId();
    }

    @Override
    public String getSdkPlacementId() {
        return mInnerAd.getSdkPlacementId();
    }

    @Override
    public String getUniqueId() {
        return mInnerAd.getUniqueId();
    }

    @Override
    public void destroy() {
        mInnerAd.destroy();
    }
}
