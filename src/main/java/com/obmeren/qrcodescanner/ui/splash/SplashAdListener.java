/*
 * Handles the callbacks of the splash interstitial for SplashActivity. It stores the loaded ad on
 * the activity, logs load, show and click events under names that depend on firstOpen, and opens
 * MainActivity when the ad closes. On later launches a loaded ad ends LoadingFragment's 10-second
 * wait through finishNow. That runs the timeout path, so proceed can show the ad at once. On first
 * open the ad waits until the loading page calls proceed at the end of its animation.
 */
package com.obmeren.qrcodescanner.ui.splash;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.obmeren.qrcodescanner.stats.EventReporter;

class SplashAdListener implements AmberInterstitialAdListener {
    final SplashActivity activity;

    SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override public void onAdRequest(AmberInterstitialAd amberInterstitialAd) {

    }

    @Override public void onAdLoaded(AmberInterstitialAd amberInterstitialAd) {
        activity.interstitialAd = amberInterstitialAd;
        if (!activity.firstOpen) {
            // Looked up by the same tag that SplashActivity and PrivacyFragment use when adding
            // it. It is null if the fragment has not been added yet.
            LoadingFragment loadingFragment =
                (LoadingFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(LoadingFragment.class.getSimpleName());
            if (loadingFragment != null) {
                loadingFragment.finishNow();
            }
            EventReporter.reportEvent(activity, "QR_StartPage_loaded");
        } else {
            EventReporter.reportEvent(activity, "QR_GuidePage_2nd_loaded");
        }
    }

    @Override public void onLoggingImpression(AmberInterstitialAd amberInterstitialAd) {
        if (activity.firstOpen) {
            EventReporter.reportEvent(activity, "QR_GuidePage_2nd_show");
        } else {
            EventReporter.reportEvent(activity, "QR_StartPage_show");
        }
    }

    @Override public void onAdClicked(AmberInterstitialAd amberInterstitialAd) {
        if (activity.firstOpen) {
            EventReporter.reportEvent(activity, "QR_GuidePage_2nd_click");
        } else {
            EventReporter.reportEvent(activity, "QR_StartPage_click");
        }
    }

    @Override public void onAdClose(AmberInterstitialAd amberInterstitialAd) {
        activity.openMainActivity();
    }

    @Override public void onError(String errorMsg) {

    }
}
