package com.dorroto.sdk.amberadsdk.ad.core;

/**
 * A banner ad (type 2).
 */
public interface IBannerAd extends IAd {
}
