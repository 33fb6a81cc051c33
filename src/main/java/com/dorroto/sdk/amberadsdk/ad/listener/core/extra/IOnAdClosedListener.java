/*
 * A single callback for an ad's close, mixed into the typed listeners.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core.extra;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;

public interface IOnAdClosedListener<T extends IAd> {
    void onAdClosed(@NonNull T ad);
}
