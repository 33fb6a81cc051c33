package com.dorroto.sdk.amberadsdk.pubnative;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;

/**
 * The PubNative platform (50020). This app has no PubNative controllers, so no chain step of it is loaded.
 */
public class PubNativeAdPlatformCreator extends AbstractAdPlatformCreator {

    @Override
    public int getAdPlatformId() {
        return 50020;
    }
}
