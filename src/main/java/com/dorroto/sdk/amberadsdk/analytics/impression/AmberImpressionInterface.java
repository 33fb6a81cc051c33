/*
 * The tracker reads both thresholds, then checks the recorded flag before recordImpression and
 * sets it afterwards, so later viewable changes don't record a second time.
 */
package com.dorroto.sdk.amberadsdk.analytics.impression;

import android.view.View;

/**
 * An ad whose impression AmberImpressionTracker records.
 */
public interface AmberImpressionInterface {
    int getImpressionMinPercentageViewed();

    int getImpressionMinTimeViewed();

    boolean isImpressionRecorded();

    void recordImpression(View view);

    void setImpressionRecorded();
}
