/*
 * Interstitial listener: the core callbacks plus show and close; unlike the banner listener, it
 * gets no chain-begin callback.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.core.IInterstitialAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;

public interface IInterstitialAdListener<T extends IInterstitialAd>
        extends IAdListener<T>, IOnAdShowListener<T>, IOnAdClosedListener<T> {
}
