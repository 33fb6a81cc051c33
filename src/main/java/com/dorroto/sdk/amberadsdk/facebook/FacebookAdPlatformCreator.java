package com.dorroto.sdk.amberadsdk.facebook;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;

/**
 * The Facebook platform (50001). This app has no Facebook controllers, so no chain step of it is loaded.
 */
public class FacebookAdPlatformCreator extends AbstractAdPlatformCreator {

    @Override
    public int getAdPlatformId() {
        return 50001;
    }
}
