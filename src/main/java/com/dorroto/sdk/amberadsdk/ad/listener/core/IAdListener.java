/*
 * Core callbacks that every typed listener extends; onAdLoadFailure takes a raw AdError, so the
 * type of its target isn't checked.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;

public interface IAdListener<T extends IAd> {
    void onAdRequest(@NonNull T ad);

    void onAdLoadSuccess(@NonNull T ad);

    void onAdLoadFailure(@NonNull AdError error);

    void onAdClick(@NonNull T ad);
}
