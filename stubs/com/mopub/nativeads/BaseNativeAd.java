package com.mopub.nativeads;

/**
 * Stand-in for the base of MoPub's native ad contents.
 */
public abstract class BaseNativeAd {
}
