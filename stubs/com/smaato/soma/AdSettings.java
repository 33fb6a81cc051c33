package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's ad settings: the publisher and ad space ids and the banner size.
 * Id 0 asks for test ads; a request whose ids were never set fails.
 */
public class AdSettings {
    long publisherId = -1;
    long adSpaceId = -1;
    AdDimension dimension = AdDimension.DEFAULT;

    /**
     * Sets the publisher id.
     */
    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    /**
     * Sets the ad space id.
     */
    public void setAdspaceId(long adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    /**
     * Sets the banner size.
     */
    public void setAdDimension(AdDimension dimension) {
        this.dimension = dimension;
    }

    public boolean hasIds() {
        return publisherId >= 0 && adSpaceId >= 0;
    }
}
