package com.dorroto.sdk.amberadsdk.ad.controller;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;

/**
 * Decides what happens when one controller of a chain reports its load result.
 */
public interface IAdLoadProcessStrategy<C extends IAdController, A extends IAd> {
    void onAdLoadFailure(@NonNull C controller, @NonNull AdError<?> error);

    void onAdLoadSuccess(@NonNull C controller, @NonNull A ad);
}
