/*
 * A single callback for an ad's show, mixed into the typed listeners.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core.extra;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;

public interface IOnAdShowListener<T extends IAd> {
    void onAdShow(@NonNull T ad);
}
