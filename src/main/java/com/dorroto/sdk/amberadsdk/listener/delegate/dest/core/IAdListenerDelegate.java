package com.dorroto.sdk.amberadsdk.listener.delegate.dest.core;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IMultiAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.ISplashAdListener;

/**
 * Takes the callbacks of every ad type, typed by IAd, so one delegate can stand wherever any ad
 * listener is expected.
 */
@SuppressWarnings("rawtypes")
public interface IAdListenerDelegate extends IBannerAdListener, IInterstitialAdListener, INativeAdListener,
        IMultiAdListener, IRewardVideoAdListener, ISplashAdListener {
}
