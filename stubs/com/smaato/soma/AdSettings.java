package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's ad settings: the publisher and ad space ids and the banner size.
 * Id 0 asks for test ads; a request whose ids were never set fails.
 */
public class AdSettings {
    long publisherId = -1;
    long adSpaceId = -1;
    c_2 dimension = c_2.DEFAULT;

    /**
     * Sets the publisher id.
     */
    public void b(long publisherId) {
        this.publisherId = publisherId;
    }

    /**
     * Sets the ad space id.
     */
    public void a(long adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    /**
     * Sets the banner size.
     */
    public void a(c_2 dimension) {
        this.dimension = dimension;
    }

    public boolean hasIds() {
        return publisherId >= 0 && adSpaceId >= 0;
    }
}
