package com.dorroto.sdk.amberadsdk.ad.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;
import com.dorroto.sdk.amberadsdk.listener.delegate.src.SrcAdListenerDelegate;

import java.lang.ref.WeakReference;

/**
 * Base of the controllers. Every ad a controller builds reports to mAdListenerAdapter, which passes
 * load results to the load strategy and the other callbacks to the controller's listener.
 */
public abstract class AbstractAdController implements IAdController, IAdAnalytics {
    protected final Context mContext;
    /**
     * The context the request was made with, usually the Activity that shows the ad.
     */
    protected final WeakReference<Context> mActivityContext;
    protected final int mAdStep;
    protected final int mAdLoadMethod;
    protected final int mAdTypeId;
    protected final int mAdPlatformId;
    protected final String mAmberAppId;
    protected final String mAmberPlacementId;
    protected final String mSdkAppId;
    protected final String mSdkPlacementId;
    protected final SrcAdListenerDelegate mAdListenerAdapter;
    private final AdEventAnalyticsAdapter mAnalyticsAdapter;
    private String mUniqueId;
    private IAdController mNextAdController;

    protected AbstractAdController(@NonNull Context context, int adStep, int adLoadMethod, int adTypeId,
                                   int adPlatformId, @NonNull String amberAppId, @NonNull String amberPlacementId,
                                   @NonNull String sdkAppId, @NonNull String sdkPlacementId,
                                   @NonNull IAdListener adListener) {
        mContext = context.getApplicationContext();
        mActivityContext = new WeakReference<>(context);
        mAdStep = adStep;
        mAdLoadMethod = adLoadMethod;
        mAdTypeId = adTypeId;
        mAdPlatformId = adPlatformId;
        mAmberAppId = amberAppId;
        mAmberPlacementId = amberPlacementId;
        mSdkAppId = sdkAppId;
        mSdkPlacementId = sdkPlacementId;
        mAdListenerAdapter = new SrcAdListenerDelegate(this, adListener);
        mAnalyticsAdapter = new AdEventAnalyticsAdapter(context, this);
    }

    @Override
    public AdEventAnalyticsAdapter getAnalyticsAdapter() {
        return mAnalyticsAdapter;
    }

    @Override
    public void setAdLoadProcessStrategy(IAdLoadProcessStrategy strategy) {
        mAdListenerAdapter.setAdLoadProcessStrategy(strategy);
    }

    @Override
    public boolean hasNextAdController() {
        return mNextAdController != null;
    }

    @Override
    public IAdController getNextAdController() {
        return mNextAdController;
    }

    @Override
    public void setNextAdController(IAdController nextAdController) {
        mNextAdController = nextAdController;
    }

    @Override
    public String getUniqueId() {
        return mUniqueId;
    }

    @Override
    public void setUniqueId(String uniqueId) {
        mUniqueId = uniqueId;
    }

    /**
     * A controller holds no network object; each ad it builds is destroyed on its own.
     */
    @Override
    public void destroy() {
    }

    @Override
    public int getAdStep() {
        return mAdStep;
    }

    @Override
    public int getAdLoadMethod() {
        return mAdLoadMethod;
    }

    @Override
    public int getAdTypeId() {
        return mAdTypeId;
    }

    @Override
    public int getAdPlatformId() {
        return mAdPlatformId;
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
}
