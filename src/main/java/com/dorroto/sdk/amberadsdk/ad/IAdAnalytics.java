/*
 * Gives access to the adapter that reports an ad's events.
 */
package com.dorroto.sdk.amberadsdk.ad;

import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;

public interface IAdAnalytics {
    AdEventAnalyticsAdapter getAnalyticsAdapter();
}
