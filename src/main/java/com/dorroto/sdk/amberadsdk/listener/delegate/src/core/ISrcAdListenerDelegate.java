package com.dorroto.sdk.amberadsdk.listener.delegate.src.core;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdLoadProcessStrategy;
import com.dorroto.sdk.amberadsdk.listener.delegate.dest.core.IAdListenerDelegate;

/**
 * The listener a controller gives its ads: load results go to the load strategy, the other
 * callbacks to the controller's listener.
 */
public interface ISrcAdListenerDelegate extends IAdListenerDelegate {
    void setAdLoadProcessStrategy(IAdLoadProcessStrategy strategy);
}
