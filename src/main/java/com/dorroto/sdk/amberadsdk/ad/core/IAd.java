package com.dorroto.sdk.amberadsdk.ad.core;

/**
 * An ad, or a controller that loads one, from one step of an ad chain.
 */
public interface IAd {
    int getAdStep();

    int getAdPlatformId();

    int getAdLoadMethod();

    int getAdTypeId();

    String getSdkAppId();

    String getSdkPlacementId();

    String getUniqueId();

    void destroy();
}
