package com.dorroto.sdk.amberadsdk.data;

/**
 * One step of a unit's ad chain, as the chain settings give it.
 */
public class AdData {
    public final int adPlatformId;
    /**
     * The ad type of the step; 0 takes the type of the manager that runs the chain.
     */
    public final int adTypeId;
    public final String sdkAppId;
    public final String sdkPlacementId;
    public final int adLoadMethod;

    public AdData(int adPlatformId, int adTypeId, String sdkAppId, String sdkPlacementId, int adLoadMethod) {
        this.adPlatformId = adPlatformId;
        this.adTypeId = adTypeId;
        this.sdkAppId = sdkAppId;
        this.sdkPlacementId = sdkPlacementId;
        this.adLoadMethod = adLoadMethod;
    }
}
