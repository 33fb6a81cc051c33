package com.dorroto.sdk.amberadsdk.ad.core;

/**
 * An ad of a multi-native request (type 5) that wraps a banner or a native ad.
 */
public interface IMultiAd extends IAd {
}
