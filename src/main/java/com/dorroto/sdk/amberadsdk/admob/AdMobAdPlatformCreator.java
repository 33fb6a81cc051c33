package com.dorroto.sdk.amberadsdk.admob;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;

/**
 * The AdMob platform (50002). This app has no AdMob controllers, so no chain step of it is loaded.
 */
public class AdMobAdPlatformCreator extends AbstractAdPlatformCreator {

    @Override
    public int getAdPlatformId() {
        return 50002;
    }
}
