/*
 * Banner listener: the core callbacks plus show, close and chain-begin, which receives the
 * IAdSpace that runs the chain.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.core.IBannerAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;

public interface IBannerAdListener<T extends IBannerAd>
        extends IAdListener<T>, IOnAdShowListener<T>, IOnAdClosedListener<T>, IOnAdChainBeginRunListener {
}
