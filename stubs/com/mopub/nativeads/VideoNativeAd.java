package com.mopub.nativeads;

/**
 * Stand-in for MoPub's native video ad; the stand-in network serves none.
 */
public abstract class VideoNativeAd extends BaseNativeAd {
    public abstract String getTitle();

    public abstract String getText();

    public abstract String getMainImageUrl();

    public abstract String getIconImageUrl();

    public abstract String getCallToAction();
}
