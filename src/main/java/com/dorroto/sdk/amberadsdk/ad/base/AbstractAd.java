package com.dorroto.sdk.amberadsdk.ad.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

/**
 * Base of every ad. Subclasses build their network object in initAd (the constructor doesn't call
 * it), start the request in loadAd and release it in destroyAd, which ends with notifyAdDestroy.
 */
public abstract class AbstractAd extends AdIdentity {
    private boolean mDestroyed;

    public AbstractAd(@NonNull Context context, int adStep, int adLoadMethod, int adTypeId, int adPlatformId,
                      @NonNull String amberAppId, @NonNull String amberPlacementId,
                      @NonNull String sdkAppId, @NonNull String sdkPlacementId) {
        super(context, adStep, adLoadMethod, adTypeId, adPlatformId, amberAppId, amberPlacementId, sdkAppId,
                sdkPlacementId);
    }

    protected abstract void initAd();

    protected abstract void loadAd();

    protected abstract void destroyAd();

    /**
     * Releases the ad once; later calls do nothing.
     */
    @Override
    public void destroy() {
        if (!mDestroyed) {
            destroyAd();
        }
    }

    protected final void notifyAdDestroy() {
        mDestroyed = true;
        AmberAdLog.v("destroyed " + this);
    }
}
