package com.dorroto.sdk.amberadsdk.ad.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AdIdentity;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.listener.delegate.src.SrcAdListenerDelegate;

import java.lang.ref.WeakReference;

/**
 * Base of the controllers. Every ad a controller builds reports to mAdListenerAdapter, which passes
 * load results to the load strategy and the other callbacks to the controller's listener.
 */
public abstract class AbstractAdController extends AdIdentity implements IAdController {
    /**
     * The context the request was made with, usually the Activity that shows the ad; mContext is
     * the application's.
     */
    protected final WeakReference<Context> mActivityContext;
    protected final SrcAdListenerDelegate mAdListenerAdapter;
    private IAdController mNextAdController;

    protected AbstractAdController(@NonNull Context context, int adStep, int adLoadMethod, int adTypeId,
                                   int adPlatformId, @NonNull String amberAppId, @NonNull String amberPlacementId,
                                   @NonNull String sdkAppId, @NonNull String sdkPlacementId,
                                   @NonNull IAdListener adListener) {
        super(context.getApplicationContext(), adStep, adLoadMethod, adTypeId, adPlatformId, amberAppId,
                amberPlacementId, sdkAppId, sdkPlacementId);
        mActivityContext = new WeakReference<>(context);
        mAdListenerAdapter = new SrcAdListenerDelegate(this, adListener);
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

    /**
     * A controller holds no network object; each ad it builds is destroyed on its own.
     */
    @Override
    public void destroy() {
    }
}
