/*
 * Wraps an AmberViewableTracker and adapts each AmberImpressionInterface to its callback. Only the
 * change to viewable matters here; the callback that reports a view losing viewability is ignored.
 */
package com.dorroto.sdk.amberadsdk.analytics.impression;

import android.content.Context;
import android.view.View;

/**
 * Records an ad's impression the first time its view has been viewable long enough.
 */
public class AmberImpressionTracker {
    private final AmberViewableTracker mViewableTracker;

    public AmberImpressionTracker(Context context) {
        mViewableTracker = new AmberViewableTracker(context);
    }

    public void addView(final View view, final AmberImpressionInterface impression) {
        mViewableTracker.addView(view, new AmberViewableTracker.IAmberImpression() {
            @Override
            public int getImpressionMinPercentageViewed() {
                return impression.getImpressionMinPercentageViewed();
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return impression.getImpressionMinTimeViewed();
            }

            @Override
            public void onViewableChanged(View changed, boolean isVisible) {
                // The recorded flag also stops a second record when the same ad is added again
                // with another view.
                if (isVisible && !impression.isImpressionRecorded()) {
                    impression.recordImpression(changed);
                    impression.setImpressionRecorded();
                    // Ends the checks for this view once its impression is recorded. Removing it
                    // from inside the callback works because the Watch reposts itself only while
                    // it is still the map's entry.
                    mViewableTracker.removeView(changed);
                }
            }
        });
    }

    public void removeView(View view) {
        mViewableTracker.removeView(view);
    }
}
