/*
 * Translates Facebook banner ad events into calls on the mediation banner listener.
 */
package com.admob.mediation.facebook;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

/**
 * The view held here is the one reported as loaded; FacebookCustomEventBanner passes its
 * RelativeLayout wrapper rather than the Facebook AdView itself.
 */
class FacebookBannerListener implements AdListener {
    private View view;
    private CustomEventBannerListener listener;

    public FacebookBannerListener(@NonNull View view,
                                  @NonNull CustomEventBannerListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * A single Facebook click is reported as three mediation events, in the order clicked, opened,
     * left application.
     */
    @Override
    public void onAdClicked(Ad ad) {
        if (listener != null) {
            listener.onAdClicked();
            listener.onAdOpened();
            listener.onAdLeftApplication();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (listener != null) {
            listener.onAdLoaded(view);
        }
    }

    /**
     * The error message is logged only when it is non-empty. The Facebook error is mapped to a
     * Google error code by FacebookAdUtils before it is reported.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        String errorMsg = adError.getErrorMessage();
        if (!TextUtils.isEmpty(errorMsg)) {
            AdLogger.error(errorMsg);
        }
        if (listener != null) {
            listener.onAdFailedToLoad(FacebookAdUtils.convertErrorCode(adError));
        }
    }

    /**
     * Impressions are not forwarded to the mediation listener.
     */
    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
