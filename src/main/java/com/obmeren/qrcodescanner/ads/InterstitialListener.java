/*
 * Receives the interstitial events for one request made by AdCacheManager.loadInterstitial and
 * reports click, load and impression events. A loaded ad is stored either in the manager's single
 * slot or in its map under position, which is the unit's string resource id. Errors clear only the
 * slot, and closing an ad broadcasts a reload event.
 */
package com.obmeren.qrcodescanner.ads;

import android.content.Context;
import android.util.Log;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.obmeren.qrcodescanner.event.ReloadInterstitialEvent;
import com.obmeren.qrcodescanner.stats.EventReporter;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

class InterstitialListener implements AmberInterstitialAdListener {
    final AdCacheManager cacheManager;
    final boolean useInterstitialSlot;
    final String unitId;
    final Context context;
    final int position;
    private HashMap<String, String> extras;

    InterstitialListener(AdCacheManager cacheManager, boolean useInterstitialSlot, String unitId,
                         Context context, int position) {
        this.cacheManager = cacheManager;
        this.useInterstitialSlot = useInterstitialSlot;
        this.unitId = unitId;
        this.context = context;
        this.position = position;
        this.extras = new HashMap<>();
    }

    @Override
    public void onAdClicked(AmberInterstitialAd amberInterstitialAd) {
        EventReporter.reportEvent(context, "QR_ResultBack_click");
    }

    @Override
    public void onAdClose(AmberInterstitialAd amberInterstitialAd) {
        // Closing is broadcast as a ReloadInterstitialEvent on the default EventBus.
        EventBus.getDefault().post(new ReloadInterstitialEvent());
    }

    @Override
    public void onAdLoaded(AmberInterstitialAd amberInterstitialAd) {
        Log.d("ScannerAds", "onAdLoaded: unitID=" + unitId);
        EventReporter.reportEvent(context, "QR_ResultBack_loaded");
        // The storage written must match the flag loadInterstitial used, because showInterstitial
        // reads the slot first and falls back to the map only when the slot has no ad.
        if (useInterstitialSlot) {
            // The slot can be null here after onError from another slot request; the recreated
            // cache's timer then starts at load time rather than at request time.
            if (cacheManager.interstitialCache == null) {
                cacheManager.interstitialCache = new InterstitialAdCache();
            }
            cacheManager.interstitialCache.setAd(amberInterstitialAd);
        } else {
            // Replaces any earlier ad stored for this unit.
            cacheManager.interstitialAds.put(position, amberInterstitialAd);
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Map entries are left as they are on errors, so an ad loaded earlier for the unit can
        // still be shown.
        if (useInterstitialSlot) {
            cacheManager.interstitialCache = null;
        }
    }

    @Override
    public void onLoggingImpression(AmberInterstitialAd amberInterstitialAd) {
        Log.d("ScannerAds", "onLoggingImpression: " + unitId);
        EventReporter.reportEvent(context, "QR_ResultBack_show");
    }

    @Override
    public void onAdRequest(AmberInterstitialAd amberInterstitialAd) {
    }
}
