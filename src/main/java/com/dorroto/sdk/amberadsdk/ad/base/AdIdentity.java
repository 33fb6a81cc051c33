/*
 * Sets the identity fields once in the constructor; only the unique id and the analytics adapter
 * can change afterwards. AbstractAd and AbstractAdController both extend this class, so every ad
 * and every controller answers IAd's getters the same way, straight from these fields.
 * BaseAdManger gives every controller it builds for one request the same UUID through setUniqueId.
 */
package com.dorroto.sdk.amberadsdk.ad.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;

/**
 * What places an ad or a controller in its chain: the step, load method, type and platform, the
 * amber and platform ids, the request's unique id, and the analytics that report on it.
 */
public abstract class AdIdentity implements IAd, IAdAnalytics {
    protected final Context mContext;
    protected final int mAdStep;
    protected final int mAdLoadMethod;
    protected final int mAdTypeId;
    protected final int mAdPlatformId;
    protected final String mAmberAppId;
    protected final String mAmberPlacementId;
    protected final String mSdkAppId;
    protected final String mSdkPlacementId;
    protected AdEventAnalyticsAdapter mAnalyticsAdapter;
    /**
     * Null until setUniqueId is called; a request's controllers all carry one shared UUID.
     */
    private String mUniqueId;

    protected AdIdentity(@NonNull Context context, int adStep, int adLoadMethod, int adTypeId, int adPlatformId,
                         @NonNull String amberAppId, @NonNull String amberPlacementId,
                         @NonNull String sdkAppId, @NonNull String sdkPlacementId) {
        mContext = context;
        mAdStep = adStep;
        mAdLoadMethod = adLoadMethod;
        mAdTypeId = adTypeId;
        mAdPlatformId = adPlatformId;
        mAmberAppId = amberAppId;
        mAmberPlacementId = amberPlacementId;
        mSdkAppId = sdkAppId;
        mSdkPlacementId = sdkPlacementId;
        // Passes this object before subclass constructors have run; the adapter only stores it and
        // reads the platform, type, step and placement getters when an event is sent.
        mAnalyticsAdapter = new AdEventAnalyticsAdapter(context, this);
    }

    @Override
    public AdEventAnalyticsAdapter getAnalyticsAdapter() {
        return mAnalyticsAdapter;
    }

    @Override
    public int getAdStep() {
        return mAdStep;
    }

    @Override
    public int getAdPlatformId() {
        return mAdPlatformId;
    }

    @Override
    public int getAdLoadMethod() {
        return mAdLoadMethod;
    }

    @Override
    public int getAdTypeId() {
        return mAdTypeId;
    }

    public String getAmberAppId() {
        return mAmberAppId;
    }

    public String getAmberPlacementId() {
        return mAmberPlacementId;
    }

    @Override
    public String getSdkAppId() {
        return mSdkAppId;
    }

    @Override
    public String getSdkPlacementId() {
        return mSdkPlacementId;
    }

    @Override
    public String getUniqueId() {
        return mUniqueId;
    }

    public void setUniqueId(String uniqueId) {
        mUniqueId = uniqueId;
    }

    @NonNull
    @Override
    public String toString() {
        // Used in log lines, e.g. a banner ad logs as "SomeAd{platform=50002, type=2, step=0,
        // placement=...}"; the amber ids and the unique id are left out.
        return getClass().getSimpleName() + "{platform=" + mAdPlatformId + ", type=" + mAdTypeId
                + ", step=" + mAdStep + ", placement=" + mSdkPlacementId + "}";
    }
}
