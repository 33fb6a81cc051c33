/*
 * Fans each ad event out in a fixed order: the shared before-delegates, then the app's optional
 * listener, then the shared after-delegates. Request, load failure, load success and click reach
 * any IAdListener. Show, close, reward, tick and chain-start events reach it only when it
 * implements the matching sub-interface. onAdShow is delivered at most once per instance, and each
 * instance's own impression tracker is fed on show, reward-video start and close. If the app
 * listener throws, the after-delegates for that event do not run.
 */
package com.dorroto.sdk.amberadsdk.listener.delegate.dest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.ISplashAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;
import com.dorroto.sdk.amberadsdk.analytics.AdImpressionTracker;
import com.dorroto.sdk.amberadsdk.listener.delegate.AdResourceRecycleDelegateImpl;
import com.dorroto.sdk.amberadsdk.listener.delegate.LogAdListenerDelegate;
import com.dorroto.sdk.amberadsdk.listener.delegate.dest.core.IAdListenerDelegate;

import java.util.ArrayList;
import java.util.List;

public class AdListenerDelegate implements IAdListenerDelegate {
    /**
     * Static, so every AdListenerDelegate shares the same delegate instances; both lists are
     * filled once in the static block and only iterated afterward.
     */
    private static final List<IAdListenerDelegate> mBeforeAdListenerDelegates;
    private static final List<IAdListenerDelegate> mAfterAdListenerDelegates;

    static {
        /*
         * Invoked before your callback
         */
        mBeforeAdListenerDelegates = new ArrayList<>();
        // Built with false, so per its code it registers each requested ad for watching and
        // ignores load failures. It calls destroy on close, except for type id 2 ads not on
        // platforms 50008 or 50020, and on some load successes. Being a before-delegate, that
        // destroy runs before the app's onAdClosed.
        mBeforeAdListenerDelegates.add(new AdResourceRecycleDelegateImpl(false));

        /*
         * Invoked after your callback
         */
        mAfterAdListenerDelegates = new ArrayList<>();
        // After delegates run in list order: logging, then Drarerex, then analytics.
        mAfterAdListenerDelegates.add(new LogAdListenerDelegate(false));
        mAfterAdListenerDelegates.add(new DrarerexDelegateImpl());
        mAfterAdListenerDelegates.add(new AnalyticsDelegateImpl());
    }

    /**
     * Per instance and set before any dispatch, so a second onAdShow is dropped entirely,
     * delegates and tracker included.
     */
    private boolean hasOnAdShowCallback;

    /**
     * Each wrapper owns its own tracker rather than sharing one like the delegate lists.
     */
    private AdImpressionTracker mAdImpressionTracker = new AdImpressionTracker();

    @Nullable
    private IAdListener mAdListener;

    public AdListenerDelegate(@Nullable IAdListener adListener) {
        this.mAdListener = adListener;
    }

    @Override
    public void onAdRequest(@NonNull IAd ad) {
        for (IAdListenerDelegate beforeAdListenerDelegate : mBeforeAdListenerDelegates) {
            beforeAdListenerDelegate.onAdRequest(ad);
        }

        if (mAdListener != null) {
            mAdListener.onAdRequest(ad);
        }

        for (IAdListenerDelegate afterAdListenerDelegate : mAfterAdListenerDelegates) {
            afterAdListenerDelegate.onAdRequest(ad);
        }
    }

    @Override
    public void onAdLoadFailure(@NonNull AdError error) {
        for (IAdListenerDelegate beforeAdListenerDelegate : mBeforeAdListenerDelegates) {
            beforeAdListenerDelegate.onAdLoadFailure(error);
        }

        if (mAdListener != null) {
            mAdListener.onAdLoadFailure(error);
        }

        for (IAdListenerDelegate afterAdListenerDelegate : mAfterAdListenerDelegates) {
            afterAdListenerDelegate.onAdLoadFailure(error);
        }
    }

    @Override
    public void onAdLoadSuccess(@NonNull IAd ad) {
        for (IAdListenerDelegate beforeAdListenerDelegate : mBeforeAdListenerDelegates) {
            beforeAdListenerDelegate.onAdLoadSuccess(ad);
        }

        if (mAdListener != null) {
            mAdListener.onAdLoadSuccess(ad);
        }

        for (IAdListenerDelegate afterAdListenerDelegate : mAfterAdListenerDelegates) {
            afterAdListenerDelegate.onAdLoadSuccess(ad);
        }
    }

    @Override
    public void onAdShow(@NonNull IAd ad) {
        if (hasOnAdShowCallback) {
            return;
        }
        hasOnAdShowCallback = true;

        for (IAdListenerDelegate beforeAdListenerDelegate : mBeforeAdListenerDelegates) {
            beforeAdListenerDelegate.onAdShow(ad);
        }

        // instanceof is false for null, so no separate null check is needed for these optional
        // callbacks.
        if (mAdListener instanceof IOnAdShowListener) {
            ((IOnAdShowListener) mAdListener).onAdShow(ad);
        }

        for (IAdListenerDelegate afterAdListenerDelegate : mAfterAdListenerDelegates) {
            afterAdListenerDelegate.onAdShow(ad);
        }

        // Runs last, after every delegate and the listener, and only for the first onAdShow.
        mAdImpressionTracker.onAdShow(ad);
    }

    @Override
    public void onAdClosed(@NonNull IAd ad) {
        for (IAdListenerDelegate beforeAdListenerDelegate : mBeforeAdListenerDelegates) {
            beforeAdListenerDelegate.onAdClosed(ad);
        }

        if (mAdListener instanceof IOnAdClosedListener) {
            ((IOnAdClosedListener) mAdListener).onAdClosed(ad);
        }

        for (IAdListenerDelegate afterAdListenerDelegate : mAfterAdListenerDelegates) {
            afterAdListenerDelegate.onAdClosed(ad);
        }

        // The tracker hears of the close after all delegates, in the same position as in onAdShow.
        mAdImpressionTracker.onAdClosed(ad);
    }

    @Override
    public void onAdClick(@NonNull IAd ad) {
        for (IAdListenerDelegate beforeAdListenerDelegate : mBeforeAdListenerDelegates) {
            beforeAdListenerDelegate.onAdClick(ad);
        }

        if (mAdListener != null) {
            mAdListener.onAdClick(ad);
        }

        for (IAdListenerDelegate afterAdListenerDelegate : mAfterAdListenerDelegates) {
            afterAdListenerDelegate.onAdClick(ad);
        }
    }

    @Override
    public void onRewardVideoStarted(@NonNull IRewardVideoAd ad) {
        for (IAdListenerDelegate beforeAdListenerDelegate : mBeforeAdListenerDelegates) {
            beforeAdListenerDelegate.onRewardVideoStarted(ad);
        }

        if (mAdListener instanceof IRewardVideoAdListener) {
            ((IRewardVideoAdListener) mAdListener).onRewardVideoStarted(ad);
        }

        for (IAdListenerDelegate afterAdListenerDelegate : mAfterAdListenerDelegates) {
            afterAdListenerDelegate.onRewardVideoStarted(ad);
        }
        // Reward-video start also counts as a show for the tracker. It neither sets
        // hasOnAdShowCallback nor calls any delegate's onAdShow, so a later onAdShow still
        // dispatches in full.
        mAdImpressionTracker.onAdShow(ad);
    }

    @Override
    public void onRewardVideoCompleted(@NonNull IRewardVideoAd ad) {
        for (IAdListenerDelegate beforeAdListenerDelegate : mBeforeAdListenerDelegates) {
            beforeAdListenerDelegate.onRewardVideoCompleted(ad);
        }

        if (mAdListener instanceof IRewardVideoAdListener) {
            ((IRewardVideoAdListener) mAdListener).onRewardVideoCompleted(ad);
        }

        for (IAdListenerDelegate afterAdListenerDelegate : mAfterAdListenerDelegates) {
            afterAdListenerDelegate.onRewardVideoCompleted(ad);
        }
    }

    @Override
    public void onRewarded(@NonNull IRewardVideoAd ad) {
        for (IAdListenerDelegate beforeAdListenerDelegate : mBeforeAdListenerDelegates) {
            beforeAdListenerDelegate.onRewarded(ad);
        }

        if (mAdListener instanceof IRewardVideoAdListener) {
            ((IRewardVideoAdListener) mAdListener).onRewarded(ad);
        }

        for (IAdListenerDelegate afterAdListenerDelegate : mAfterAdListenerDelegates) {
            afterAdListenerDelegate.onRewarded(ad);
        }
    }

    @Override
    public void onAdTick(long millisUntilFinished) {
        for (IAdListenerDelegate beforeAdListenerDelegate : mBeforeAdListenerDelegates) {
            beforeAdListenerDelegate.onAdTick(millisUntilFinished);
        }

        // Countdown ticks reach only splash listeners, while the delegates receive every tick.
        if (mAdListener instanceof ISplashAdListener) {
            ((ISplashAdListener) mAdListener).onAdTick(millisUntilFinished);
        }

        for (IAdListenerDelegate afterAdListenerDelegate : mAfterAdListenerDelegates) {
            afterAdListenerDelegate.onAdTick(millisUntilFinished);
        }
    }

    @Override
    public void onAdChainBeginRun(@NonNull IAdSpace adSpace) {
        for (IAdListenerDelegate beforeAdListenerDelegate : mBeforeAdListenerDelegates) {
            beforeAdListenerDelegate.onAdChainBeginRun(adSpace);
        }

        // Chain-start events carry the ad space rather than an ad and reach only
        // IOnAdChainBeginRunListener listeners.
        if (mAdListener instanceof IOnAdChainBeginRunListener) {
            ((IOnAdChainBeginRunListener) mAdListener).onAdChainBeginRun(adSpace);
        }

        for (IAdListenerDelegate afterAdListenerDelegate : mAfterAdListenerDelegates) {
            afterAdListenerDelegate.onAdChainBeginRun(adSpace);
        }
    }
}
