package com.dorroto.sdk.amberadsdk.mopub.reward;

import com.mopub.mobileads.MoPubRewardedVideoListener;

/**
 * A MoPub rewarded-video listener for one ad unit: MoPubRewardedVideoListenerManager passes it the
 * events of that unit only.
 */
public abstract class MoPubRewardedVideoListenerExt implements MoPubRewardedVideoListener {
    public abstract String getSdkPlacementId();
}
