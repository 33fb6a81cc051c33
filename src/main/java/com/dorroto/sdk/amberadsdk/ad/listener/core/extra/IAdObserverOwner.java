package com.dorroto.sdk.amberadsdk.ad.listener.core.extra;

/**
 * An ad that owns observers of its own; the recycler destroys it once it has loaded with load
 * method 2 or 4.
 */
public interface IAdObserverOwner {
}
