/*
 * Adds one int field, bannerSize, to the base step config.
 */
package com.dorroto.sdk.amberadsdk;

public class BannerAdConfig extends BaseAdConfig {
    public int bannerSize;
}
