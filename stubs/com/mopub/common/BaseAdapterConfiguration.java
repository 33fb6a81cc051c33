package com.mopub.common;

/**
 * Stand-in for the base of MoPub's mediation adapter configurations; no adapter is present here.
 */
public abstract class BaseAdapterConfiguration {
}
