package com.dorroto.sdk.amberadsdk;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;

/**
 * What a platform creator needs to build the controller of one chain step.
 */
public class BaseAdConfig {
    public int adTypeId;
    public int adStep;
    public int adLoadMethod;
    public String amberAppId;
    public String amberPlacementId;
    public String sdkAppId;
    public String sdkPlacementId;
    public IAdListener listener;
}
