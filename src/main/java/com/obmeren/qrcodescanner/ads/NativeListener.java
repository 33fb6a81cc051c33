/*
 * Receives native ad events for requests started by AdCacheManager.loadNativeAd, reports click,
 * load and impression events, and keeps the manager's nativeLoaded flag and nativeCache up to
 * date. A loaded ad's view is stored in the cache with a fresh timestamp. A failure clears the
 * cache, so needsNativeReload then asks for a new request.
 */
package com.obmeren.qrcodescanner.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.dorroto.sdk.amberadsdk.manager.IAmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAdListener;
import com.obmeren.qrcodescanner.stats.EventReporter;

import java.util.HashMap;

class NativeListener implements AmberMultiNativeAdListener {
    final AdCacheManager cacheManager;
    final Context context;
    final String unitId;
    private HashMap<String, String> extras;

    NativeListener(AdCacheManager cacheManager, Context context, String unitId) {
        this.cacheManager = cacheManager;
        this.context = context;
        this.unitId = unitId;
        this.extras = new HashMap<>();
    }

    @Override
    public void onAdClick(AmberMultiNativeAd amberMultiNativeAd) {
        EventReporter.reportEvent(context, "QR_ResultPage_click");
    }

    @Override
    public void onAdClose(AmberMultiNativeAd amberMultiNativeAd) {
        // Only lowers nativeLoaded; the cached view stays in place.
        cacheManager.nativeLoaded = false;
    }

    @Override
    public void onAdFailed(String error) {
        Log.d("ScannerAds", "onNativeAdLoadFailed: " + unitId + "errorMsg=" + error);
        // Clearing the cache here also drops any view stored by an earlier load.
        cacheManager.nativeCache = null;
    }

    @Override
    public void onAdImpression(AmberMultiNativeAd amberMultiNativeAd) {

        EventReporter.reportEvent(context, "QR_ResultPage_show");
    }

    @Override
    public void onAdLoaded(AmberMultiNativeAd amberMultiNativeAd) {
        EventReporter.reportEvent(context, "QR_ResultPage_loaded");
        Log.d("ScannerAds", "onNativeAdLoaded: " + unitId);
        // nativeLoaded becomes true even when getAdView returns null and no view is cached.
        cacheManager.nativeLoaded = true;
        View adView = null;

        adView = amberMultiNativeAd.getAdView(null);

        // When the cache is null, for example after getNativeAdView or a failure cleared it, a new
        // one is created; resetting loadTime starts the 40-minute expiry at load rather than at
        // request.
        if (adView != null) {
            if (cacheManager.nativeCache == null) {
                cacheManager.nativeCache = new NativeAdCache();
            }
            cacheManager.nativeCache.setLoadTime(System.currentTimeMillis());
            cacheManager.nativeCache.setView(adView);
        }
    }

    @Override
    public void onMultiNativeAdChainBeginRun(IAmberMultiNativeManager iAmberMultiNativeManager) {
    }

    @Override
    public void onAdRequest(AmberMultiNativeAd amberMultiNativeAd) {
    }
}
