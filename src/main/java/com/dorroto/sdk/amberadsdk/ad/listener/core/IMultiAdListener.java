/*
 * Multi-native listener with the same callbacks as the banner listener (core, show, close and
 * chain-begin), typed to IMultiAd.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.core.IMultiAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;

public interface IMultiAdListener<T extends IMultiAd>
        extends IAdListener<T>, IOnAdShowListener<T>, IOnAdClosedListener<T>, IOnAdChainBeginRunListener {
}
