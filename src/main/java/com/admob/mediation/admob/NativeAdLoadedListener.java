/*
 * Turns a loaded UnifiedNativeAd into the adapter's NativeAdWrapper and hands that wrapper to the
 * mediation native listener.
 */
package com.admob.mediation.admob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final AdmobAdapter adapter;
    final CustomEventNativeListener listener;
    final Context context;

    NativeAdLoadedListener(AdmobAdapter adapter, CustomEventNativeListener listener, Context context) {
        this.adapter = adapter;
        this.listener = listener;
        this.context = context;
    }

    /**
     * A null ad is reported as ERROR_CODE_INVALID_REQUEST. Otherwise the wrapper is built with
     * adapter.new, because NativeAdWrapper is an inner class of AdmobAdapter, and the stored
     * context is passed through.
     */
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        if (unifiedNativeAd == null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        listener.onAdLoaded(adapter.new NativeAdWrapper(context, unifiedNativeAd));
    }
}
