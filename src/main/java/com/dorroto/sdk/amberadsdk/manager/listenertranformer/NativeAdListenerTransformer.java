/*
 * Adapts the SDK's generic native-ad callbacks into the public AmberNativeEventListener API. Each
 * callback first reports itself to GlobalAdListenerDispatcher with a fixed integer code and its
 * argument. Then, only when a listener was supplied, it forwards to the matching listener method.
 * On the way it casts the ad to AmberNativeAd and the ad space to IAmberNativeManager. Load
 * failures pass only the error message onward.
 */
package com.dorroto.sdk.amberadsdk.manager.listenertranformer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.GlobalAdListenerDispatcher;
import com.dorroto.sdk.amberadsdk.ad.core.INativeAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.manager.IAmberNativeManager;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeEventListener;

/**
 * Forwards INativeAdListener callbacks to an AmberNativeEventListener
 */
class NativeAdListenerTransformer implements INativeAdListener<INativeAd> {

    /**
     * May be null. The global dispatch still runs for every event in that case; only the
     * forwarding to this listener is skipped.
     */
    @Nullable
    private AmberNativeEventListener mNativeAdListener;

    public NativeAdListenerTransformer(@Nullable AmberNativeEventListener nativeAdListener) {
        this.mNativeAdListener = nativeAdListener;
    }

    @Override
    public void onAdChainBeginRun(@NonNull IAdSpace adSpace) {
        GlobalAdListenerDispatcher.dispatchOnMethodName(this, 10, adSpace);
        if (mNativeAdListener != null) {
            // The cast requires the ad space to be an IAmberNativeManager. Any other IAdSpace
            // implementation throws ClassCastException here, after the global dispatch has already
            // happened.
            mNativeAdListener.onNativeAdChainBeginRun((IAmberNativeManager) adSpace);
        }
    }

    @Override
    public void onAdLoadFailure(@NonNull AdError adError) {
        GlobalAdListenerDispatcher.dispatchOnMethodName(this, 13, adError);
        if (mNativeAdListener != null) {
            // Only the text from getErrorMsg() reaches the listener, not the AdError object
            // itself.
            mNativeAdListener.onNativeAdFailed(adError.getErrorMsg());
        }
    }

    @Override
    public void onAdClick(@NonNull INativeAd adInfo) {
        GlobalAdListenerDispatcher.dispatchOnMethodName(this, 15, adInfo);
        if (mNativeAdListener != null) {
            // Same precondition as the other ad callbacks: the ad must be an AmberNativeAd, or the
            // cast throws.
            mNativeAdListener.onNativeAdClick((AmberNativeAd) adInfo);
        }
    }

    @Override
    public void onAdLoadSuccess(@NonNull INativeAd adInfo) {
        GlobalAdListenerDispatcher.dispatchOnMethodName(this, 12, adInfo);
        if (mNativeAdListener != null) {
            mNativeAdListener.onNativeAdLoaded((AmberNativeAd) adInfo);
        }
    }

    @Override
    public void onAdRequest(@NonNull INativeAd adInfo) {
        GlobalAdListenerDispatcher.dispatchOnMethodName(this, 11, adInfo);
        if (mNativeAdListener != null) {
            mNativeAdListener.onNativeAdRequest((AmberNativeAd) adInfo);
        }
    }

    @Override
    public void onAdShow(@NonNull INativeAd adInfo) {
        GlobalAdListenerDispatcher.dispatchOnMethodName(this, 14, adInfo);
        if (mNativeAdListener != null) {
            // onAdShow is delivered to the listener as an impression, so the name changes between
            // the two APIs.
            mNativeAdListener.onNativeAdImpression((AmberNativeAd) adInfo);
        }
    }
}
