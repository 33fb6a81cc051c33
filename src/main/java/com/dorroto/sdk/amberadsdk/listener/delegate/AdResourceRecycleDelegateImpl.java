package com.dorroto.sdk.amberadsdk.listener.delegate;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IMultiAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IAdObserverOwner;
import com.dorroto.sdk.amberadsdk.business.AdResourceRecycleManager;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;

/**
 * resource recycle
 */
public class AdResourceRecycleDelegateImpl extends SimpleAdListenerDelegate {
    /**
     * Whether this delegate was created for the source listener.
     */
    private volatile boolean isCreateBySrc;

    /**
     * With true, only onAdLoadFailure acts. With false, every callback except onAdLoadFailure
     * acts.
     */
    public AdResourceRecycleDelegateImpl(boolean isCreateBySrc) {
        this.isCreateBySrc = isCreateBySrc;
    }

    /**
     * Every ad request should be watched.
     */
    @Override
    public void onAdRequest(@NonNull IAd ad) {
        if (isCreateBySrc) {
            return;
        }
        AdResourceRecycleManager.getInstance().addWatching(ad);
    }

    /**
     * On load failure, destroy the failed ad unless it is a multi ad.
     */
    @Override
    public void onAdLoadFailure(@NonNull AdError error) {
        if (!isCreateBySrc) {
            return;
        }

        // Multi ads are skipped, so a failure reported against one is never destroyed here.
        if (error.getTarget() instanceof IMultiAd) {
            return;
        }

        // The second argument is 1 here, 2 after load success and 3 on close.
        AdResourceRecycleManager.getInstance().destroy(error.getTarget(), 1);
    }

    /**
     * Destroy an observer-owning ad after a successful load with load method 2 or 4.
     */
    @Override
    public void onAdLoadSuccess(@NonNull IAd ad) {
        if (isCreateBySrc) {
            return;
        }

        if (!(ad instanceof IAdObserverOwner)) {
            return;
        }

        // Only load methods 2 and 4 cause destruction on success; other methods keep the ad.
        int loadMethod = ad.getAdLoadMethod();
        if (loadMethod == 2 || loadMethod == 4) {
            AdResourceRecycleManager.getInstance().destroy(ad, 2);
        }
    }

    /**
     * If ad closed, should destroy the ad, except banners of platforms other than 50008 and 50020.
     */
    @Override
    public void onAdClosed(@NonNull IAd ad) {
        if (isCreateBySrc) {
            return;
        }

        IAd innerAd;
        // A multi native wrapper is judged by its inner ad, but the wrapper itself is what gets
        // destroyed.
        if (ad instanceof AmberMultiNativeAd) {
            innerAd = ((AmberMultiNativeAd) ad).getInnerAd();
        } else {
            innerAd = ad;
        }

        // Type 2 ads survive a close unless their platform is 50008 or 50020. A null inner ad
        // falls through and is destroyed.
        if (innerAd != null && innerAd.getAdTypeId() == 2
                && innerAd.getAdPlatformId() != 50008
                && innerAd.getAdPlatformId() != 50020) {
            return;
        }

        AdResourceRecycleManager.getInstance().destroy(ad, 3);
    }
}
