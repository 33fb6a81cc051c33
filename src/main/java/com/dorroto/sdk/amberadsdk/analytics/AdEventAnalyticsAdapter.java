/*
 * Each public method sends one fixed event id through a single private send. That method builds a
 * new parameter map from the ad's getters at the moment of the call, so later changes to the ad
 * show up in later events. Only fill, error and timeout events can carry a detail value.
 */
package com.dorroto.sdk.amberadsdk.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.renrafen.lib.statistical.StatisticalManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what happens to one ad (request, fill, click, impression, reward, errors) through the
 * app's statistics, with the ad's platform, type, step and placement.
 */
public class AdEventAnalyticsAdapter {
    private final Context mContext;
    private final IAd mAd;

    public AdEventAnalyticsAdapter(@NonNull Context context, @NonNull IAd ad) {
        // Keeps the application context rather than the context that was passed in.
        mContext = context.getApplicationContext();
        mAd = ad;
    }

    public void sendAdRequest() {
        send("ad_request", null);
    }

    public void sendAdFill(boolean fromCache) {
        // For example, sendAdFill(true) adds detail=cache, while sendAdFill(false) sends no detail
        // key at all.
        send("ad_fill", fromCache ? "cache" : null);
    }

    public void sendAdClick() {
        send("ad_click", null);
    }

    public void sendAdImpression() {
        send("ad_impression", null);
    }

    public void sendAdRewarded() {
        send("ad_rewarded", null);
    }

    public void sendAdError(String error) {
        send("ad_error", error);
    }

    public void sendTimeoutAdError(String error) {
        send("ad_timeout", error);
    }

    private void send(String eventId, String detail) {
        Map<String, String> params = new HashMap<>();
        params.put("platform", String.valueOf(mAd.getAdPlatformId()));
        params.put("type", String.valueOf(mAd.getAdTypeId()));
        params.put("step", String.valueOf(mAd.getAdStep()));
        params.put("placement", mAd.getSdkPlacementId());
        // A null detail leaves the key out instead of putting a null value in the map.
        if (detail != null) {
            params.put("detail", detail);
        }
        StatisticalManager.getInstance().sendEvent(mContext, Integer.MAX_VALUE, false, eventId, params);
    }
}
