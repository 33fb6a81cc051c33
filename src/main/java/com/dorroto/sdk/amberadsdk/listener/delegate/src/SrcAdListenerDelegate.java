/*
 * Dispatches every ad callback in three stages: the shared before-delegates (logging, analytics,
 * resource recycling) in list order, then a per-instance proxy picked from the controller's load
 * method, then the shared after-delegates. The proxy forwards to the business listener and, for
 * load results, to the load strategy passed in through setAdLoadProcessStrategy, which must be
 * called before any load result. Load success and failure share one flag so only the first result
 * of either kind is dispatched, and only the first ad request is dispatched. Other events such as
 * click, show and reward pass through every time.
 */
package com.dorroto.sdk.amberadsdk.listener.delegate.src;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdLoadProcessStrategy;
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
import com.dorroto.sdk.amberadsdk.listener.delegate.AdResourceRecycleDelegateImpl;
import com.dorroto.sdk.amberadsdk.listener.delegate.LogAdListenerDelegate;
import com.dorroto.sdk.amberadsdk.listener.delegate.dest.core.IAdListenerDelegate;
import com.dorroto.sdk.amberadsdk.listener.delegate.src.core.ISrcAdListenerDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于处理广告中各种的 listener 回调到业务方的相关逻辑，Adaptor类
 */
public class SrcAdListenerDelegate implements ISrcAdListenerDelegate {

    /**
     * Static, so these delegate instances and any state they hold are shared by every
     * SrcAdListenerDelegate; the order of additions below is the order they are called.
     */
    private static final List<IAdListenerDelegate> mBeforeAdListenerDelegates = new ArrayList<>();
    /**
     * Nothing is added to this list in the code here, so each after-stage loop is a no-op unless
     * something else fills it.
     */
    private static final List<IAdListenerDelegate> mAfterAdListenerDelegates = new ArrayList<>();
    static {
        mBeforeAdListenerDelegates.add(new LogAdListenerDelegate(true));
        mBeforeAdListenerDelegates.add(new SrcAnalyticsDelegateImpl());
        mBeforeAdListenerDelegates.add(new AdResourceRecycleDelegateImpl(true));
    }

    /**
     * Never null after construction because the switch has a default branch.
     */
    private ISrcAdListenerDelegate mAdListenerAdapterProxy;
    /**
     * Shared by onAdLoadSuccess and onAdLoadFailure: whichever runs first sets it, and every later
     * result of either kind returns early before any stage runs.
     */
    private volatile boolean hasOnLoadResultCallback = false;
    /**
     * Makes the whole request dispatch happen once, so the serial proxy arms its timeout from the
     * first request only.
     */
    private volatile boolean hasOnAdRequestCallback = false;
    /**
     * Example: a controller reporting load method 3 gets the parallel proxy; load method 1, or any
     * value outside 2 to 4, gets the serial proxy with its 15-second timeout.
     */
    public SrcAdListenerDelegate(@NonNull IAdController adController, @NonNull IAdListener adListener) {
        // 加载方式 2、3、4 直接交给加载策略处理，其余方式使用带超时的串行处理
        switch (adController.getAdLoadMethod()) {
            case 2:
            case 3:
            case 4:
                mAdListenerAdapterProxy = new ParallelAdListenerDelegateImpl(adController, adListener);
                break;
            default:
                mAdListenerAdapterProxy = new SerialAdListenerDelegateImpl(adController, adListener);
                break;
        }
    }

    @Override
    public void onAdChainBeginRun(@NonNull IAdSpace ad) {
        for (IAdListenerDelegate delegate : mBeforeAdListenerDelegates) {
            delegate.onAdChainBeginRun(ad);
        }

        // The proxy is called only if its type implements IOnAdChainBeginRunListener; the proxy in
        // turn checks the business listener's type.
        if (mAdListenerAdapterProxy instanceof IOnAdChainBeginRunListener) {
            mAdListenerAdapterProxy.onAdChainBeginRun(ad);
        }

        for (IAdListenerDelegate delegate : mAfterAdListenerDelegates) {
            delegate.onAdChainBeginRun(ad);
        }
    }

    @Override
    public void onAdClick(@NonNull IAd ad) {
        for (IAdListenerDelegate delegate : mBeforeAdListenerDelegates) {
            delegate.onAdClick(ad);
        }

        // Always true after construction; the before and after stages run either way.
        if (mAdListenerAdapterProxy != null) {
            mAdListenerAdapterProxy.onAdClick(ad);
        }

        for (IAdListenerDelegate delegate : mAfterAdListenerDelegates) {
            delegate.onAdClick(ad);
        }
    }

    @Override
    public void onAdClosed(@NonNull IAd ad) {
        for (IAdListenerDelegate delegate : mBeforeAdListenerDelegates) {
            delegate.onAdClosed(ad);
        }

        // Same pattern as chain-begin: the proxy is reached only if it implements
        // IOnAdClosedListener.
        if (mAdListenerAdapterProxy instanceof IOnAdClosedListener) {
            mAdListenerAdapterProxy.onAdClosed(ad);
        }

        for (IAdListenerDelegate delegate : mAfterAdListenerDelegates) {
            delegate.onAdClosed(ad);
        }
    }

    @Override
    public void onAdLoadFailure(@NonNull AdError error) {
        // Example: success then failure; the failure returns here, so no delegate, proxy or
        // strategy sees it.
        if (hasOnLoadResultCallback) {
            return;
        }

        hasOnLoadResultCallback = true;
        for (IAdListenerDelegate delegate : mBeforeAdListenerDelegates) {
            delegate.onAdLoadFailure(error);
        }

        if (mAdListenerAdapterProxy != null) {
            mAdListenerAdapterProxy.onAdLoadFailure(error);
        }

        for (IAdListenerDelegate delegate : mAfterAdListenerDelegates) {
            delegate.onAdLoadFailure(error);
        }
    }

    @Override
    public void onAdLoadSuccess(@NonNull IAd ad) {
        if (hasOnLoadResultCallback) {
            return;
        }

        hasOnLoadResultCallback = true;
        for (IAdListenerDelegate delegate : mBeforeAdListenerDelegates) {
            delegate.onAdLoadSuccess(ad);
        }

        if (mAdListenerAdapterProxy != null) {
            mAdListenerAdapterProxy.onAdLoadSuccess(ad);
        }

        for (IAdListenerDelegate delegate : mAfterAdListenerDelegates) {
            delegate.onAdLoadSuccess(ad);
        }
    }

    @Override
    public void onAdRequest(@NonNull IAd ad) {
        // A second request for another ad in the same chain returns here, so no delegate logs or
        // reports it.
        if (hasOnAdRequestCallback) {
            return;
        }

        hasOnAdRequestCallback = true;
        for (IAdListenerDelegate delegate : mBeforeAdListenerDelegates) {
            delegate.onAdRequest(ad);
        }

        if (mAdListenerAdapterProxy != null) {
            mAdListenerAdapterProxy.onAdRequest(ad);
        }

        for (IAdListenerDelegate delegate : mAfterAdListenerDelegates) {
            delegate.onAdRequest(ad);
        }
    }

    @Override
    public void onAdShow(@NonNull IAd ad) {
        for (IAdListenerDelegate delegate : mBeforeAdListenerDelegates) {
            delegate.onAdShow(ad);
        }

        // The proxy is reached only if it implements IOnAdShowListener; the parallel and serial
        // proxies then filter by load method and listener type.
        if (mAdListenerAdapterProxy instanceof IOnAdShowListener) {
            mAdListenerAdapterProxy.onAdShow(ad);
        }

        for (IAdListenerDelegate delegate : mAfterAdListenerDelegates) {
            delegate.onAdShow(ad);
        }
    }

    @Override
    public void onAdTick(long millisUntilFinished) {
        for (IAdListenerDelegate delegate : mBeforeAdListenerDelegates) {
            delegate.onAdTick(millisUntilFinished);
        }

        // Ticks are passed to the proxy only if it implements ISplashAdListener.
        if (mAdListenerAdapterProxy instanceof ISplashAdListener) {
            mAdListenerAdapterProxy.onAdTick(millisUntilFinished);
        }

        for (IAdListenerDelegate delegate : mAfterAdListenerDelegates) {
            delegate.onAdTick(millisUntilFinished);
        }
    }

    @Override
    public void onRewardVideoCompleted(@NonNull IRewardVideoAd ad) {
        for (IAdListenerDelegate delegate : mBeforeAdListenerDelegates) {
            delegate.onRewardVideoCompleted(ad);
        }

        // The three reward methods all gate the proxy on IRewardVideoAdListener; the
        // before-delegates always run.
        if (mAdListenerAdapterProxy instanceof IRewardVideoAdListener) {
            mAdListenerAdapterProxy.onRewardVideoCompleted(ad);
        }

        for (IAdListenerDelegate delegate : mAfterAdListenerDelegates) {
            delegate.onRewardVideoCompleted(ad);
        }
    }

    @Override
    public void onRewardVideoStarted(@NonNull IRewardVideoAd ad) {
        for (IAdListenerDelegate delegate : mBeforeAdListenerDelegates) {
            delegate.onRewardVideoStarted(ad);
        }

        if (mAdListenerAdapterProxy instanceof IRewardVideoAdListener) {
            mAdListenerAdapterProxy.onRewardVideoStarted(ad);
        }

        for (IAdListenerDelegate delegate : mAfterAdListenerDelegates) {
            delegate.onRewardVideoStarted(ad);
        }
    }

    @Override
    public void onRewarded(@NonNull IRewardVideoAd ad) {
        for (IAdListenerDelegate delegate : mBeforeAdListenerDelegates) {
            delegate.onRewarded(ad);
        }

        if (mAdListenerAdapterProxy instanceof IRewardVideoAdListener) {
            mAdListenerAdapterProxy.onRewarded(ad);
        }

        for (IAdListenerDelegate delegate : mAfterAdListenerDelegates) {
            delegate.onRewarded(ad);
        }
    }

    @Override
    public void setAdLoadProcessStrategy(IAdLoadProcessStrategy adLoadProcessStrategy) {
        // No null check is needed because the constructor always assigns the proxy.
        mAdListenerAdapterProxy.setAdLoadProcessStrategy(adLoadProcessStrategy);
    }

}
