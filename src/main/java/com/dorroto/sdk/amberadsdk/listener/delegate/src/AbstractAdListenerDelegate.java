/*
 * Forwards ad lifecycle callbacks from the loading side to an optional business listener, passing
 * each event on only when the listener is non-null and implements the narrower listener interface
 * that declares it. Click and request reach any non-null listener, while chain-begin, closed,
 * show, tick and reward events need the matching extra interface. Load success, load failure and
 * the load strategy are left to subclasses, which hand results to a strategy together with the
 * controller stored here.
 */
package com.dorroto.sdk.amberadsdk.listener.delegate.src;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.ISplashAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;
import com.dorroto.sdk.amberadsdk.listener.delegate.src.core.ISrcAdListenerDelegate;

abstract class AbstractAdListenerDelegate implements ISrcAdListenerDelegate {

    /**
     * May be null; every forwarding method guards with a null check or an instanceof test, and
     * instanceof is false for null, so a missing listener silently drops all events.
     */
    @Nullable
    protected final IAdListener mAdListener;
    /**
     * Not read in this class; subclasses pass it to their load strategy with each load result.
     */
    @NonNull
    protected final IAdController mAdController;

    public AbstractAdListenerDelegate(@NonNull IAdController adController, @Nullable IAdListener adListener) {
        mAdController = adController;
        mAdListener = adListener;
    }

    @Override
    public void onAdChainBeginRun(@NonNull IAdSpace adSpace) {
        // A listener that only implements the base IAdListener never sees chain-begin events.
        if (mAdListener instanceof IOnAdChainBeginRunListener) {
            ((IOnAdChainBeginRunListener) mAdListener).onAdChainBeginRun(adSpace);
        }
    }

    @Override
    public void onAdClick(@NonNull IAd ad) {
        if (mAdListener != null) {
            mAdListener.onAdClick(ad);
        }
    }

    @Override
    public void onAdClosed(@NonNull IAd ad) {
        if (mAdListener instanceof IOnAdClosedListener) {
            ((IOnAdClosedListener) mAdListener).onAdClosed(ad);
        }
    }

    @Override
    public void onAdRequest(@NonNull IAd ad) {
        if (mAdListener != null) {
            mAdListener.onAdRequest(ad);
        }
    }

    @Override
    public void onAdShow(@NonNull IAd ad) {
        // 加载方式为 3 的广告不向业务方分发展示回调
        if (ad.getAdLoadMethod() != 3) {
            // Show events reach the listener only if it also implements IOnAdShowListener, on top
            // of the load-method check above.
            if (mAdListener instanceof IOnAdShowListener) {
                ((IOnAdShowListener) mAdListener).onAdShow(ad);
            }
        }
    }

    @Override
    public void onAdTick(long millisUntilFinished) {
        // Countdown ticks are meaningful only to splash listeners, so other listener types are
        // skipped.
        if (mAdListener instanceof ISplashAdListener) {
            ((ISplashAdListener) mAdListener).onAdTick(millisUntilFinished);
        }
    }

    @Override
    public void onRewardVideoCompleted(@NonNull IRewardVideoAd ad) {
        // The three reward events share one gate: the listener must implement
        // IRewardVideoAdListener, otherwise all of them are dropped.
        if (mAdListener instanceof IRewardVideoAdListener) {
            ((IRewardVideoAdListener) mAdListener).onRewardVideoCompleted(ad);
        }
    }

    @Override
    public void onRewardVideoStarted(@NonNull IRewardVideoAd ad) {
        if (mAdListener instanceof IRewardVideoAdListener) {
            ((IRewardVideoAdListener) mAdListener).onRewardVideoStarted(ad);
        }
    }

    @Override
    public void onRewarded(@NonNull IRewardVideoAd ad) {
        if (mAdListener instanceof IRewardVideoAdListener) {
            ((IRewardVideoAdListener) mAdListener).onRewarded(ad);
        }
    }
}
