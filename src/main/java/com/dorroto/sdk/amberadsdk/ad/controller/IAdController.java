package com.dorroto.sdk.amberadsdk.ad.controller;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;

/**
 * Loads the ad of one chain step; each load builds a new ad. It stands as the target of the
 * errors it reports itself.
 */
public interface IAdController extends IAd {
    void loadAd();

    boolean hasNextAdController();

    IAdController getNextAdController();

    void setNextAdController(IAdController nextAdController);

    void setUniqueId(String uniqueId);

    void setAdLoadProcessStrategy(IAdLoadProcessStrategy strategy);
}
