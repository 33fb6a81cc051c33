/*
 * Native listener: the core, show and chain-begin callbacks; unlike the banner listener, it has no
 * close callback.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.core.INativeAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;

public interface INativeAdListener<T extends INativeAd>
        extends IAdListener<T>, IOnAdShowListener<T>, IOnAdChainBeginRunListener {
}
