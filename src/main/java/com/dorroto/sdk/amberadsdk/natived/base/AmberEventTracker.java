package com.dorroto.sdk.amberadsdk.natived.base;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Records the impression of an ad once its view has been seen.
 */
public interface AmberEventTracker<T> {
    void setRecordImpression(@NonNull View view, @NonNull T ad);
}
