package com.dorroto.sdk.amberadsdk.ad.core;

/**
 * A native ad (type 1).
 */
public interface INativeAd extends IAd {
}
