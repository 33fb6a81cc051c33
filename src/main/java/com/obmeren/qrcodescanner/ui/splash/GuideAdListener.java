/*
 * Handles the callbacks of the first guide-page interstitial for PrivacyFragment. It stores the
 * loaded ad on the fragment so that the Start button can show it, logs load, show and click
 * events, and hides the location view once the ad is shown. Closing the ad moves to
 * LoadingFragment. Requests and errors do nothing, so when loading fails interstitialAd stays null
 * and Start goes straight to loading.
 */
package com.obmeren.qrcodescanner.ui.splash;

import android.view.View;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.obmeren.qrcodescanner.stats.EventReporter;

class GuideAdListener implements AmberInterstitialAdListener {
  final PrivacyFragment fragment;

  GuideAdListener(PrivacyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAdRequest(AmberInterstitialAd amberInterstitialAd) {

  }

  @Override
  public void onAdLoaded(AmberInterstitialAd amberInterstitialAd) {
    fragment.interstitialAd = amberInterstitialAd;
    EventReporter.reportEvent(fragment.hostContext, "QR_GuidePage_1st_loaded");
  }

  @Override
  public void onLoggingImpression(AmberInterstitialAd amberInterstitialAd) {
    EventReporter.reportEvent(fragment.hostContext, "QR_GuidePage_1st_show");
    fragment.locationView.setVisibility(View.GONE);
  }

  @Override
  public void onAdClicked(AmberInterstitialAd amberInterstitialAd) {
    EventReporter.reportEvent(fragment.hostContext, "QR_GuidePage_1st_click");

  }

  @Override
  public void onAdClose(AmberInterstitialAd amberInterstitialAd) {
    fragment.goToLoadingFragment();

  }

  @Override
  public void onError(String errorMsg) {

  }
}
