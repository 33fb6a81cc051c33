package com.mopub.nativeads;

/**
 * Stand-in for MoPub's native ad made of text and images.
 */
public class StaticNativeAd extends BaseNativeAd {
    private final String title;
    private final String text;
    private final String callToAction;

    public StaticNativeAd(String title, String text, String callToAction) {
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /**
     * The stand-in ads come without images.
     */
    public String getMainImageUrl() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }
}
