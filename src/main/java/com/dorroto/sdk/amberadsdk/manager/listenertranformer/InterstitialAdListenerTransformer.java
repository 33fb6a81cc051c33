/*
 * Turns internal IInterstitialAdListener callbacks into calls on AmberInterstitialAdListener, in
 * the same order as the banner transformer. It reports to GlobalAdListenerDispatcher with this
 * object, an event code and the argument. It then forwards to the wrapped listener only when that
 * listener is non-null, casting each ad to AmberInterstitialAd. There is no ad-chain callback
 * here, so code 10 is never sent.
 */
package com.dorroto.sdk.amberadsdk.manager.listenertranformer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.GlobalAdListenerDispatcher;
import com.dorroto.sdk.amberadsdk.ad.core.IInterstitialAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;

/**
 * Interstitial 广告回调转换器
 * 将 AmberInterstitialAdListener 接口变为 IInterstitialAdListener 接口
 */
class InterstitialAdListenerTransformer implements IInterstitialAdListener<IInterstitialAd> {

  @Nullable
  private AmberInterstitialAdListener mInterstitialAdListener;

  public InterstitialAdListenerTransformer(@Nullable AmberInterstitialAdListener listener) {
    mInterstitialAdListener = listener;
  }

  @Override
  public void onAdLoadFailure(@NonNull AdError error) {
    // Dispatched before the null check, so global listeners hear about failures even with no app
    // listener.
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 13, error);
    if (mInterstitialAdListener != null) {
      mInterstitialAdListener.onError(error.getErrorMsg());
    }
  }

  @Override
  public void onAdClick(@NonNull IInterstitialAd ad) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 15, ad);
    if (mInterstitialAdListener != null) {
      // The cast needs the core ad to be an AmberInterstitialAd; any other IInterstitialAd fails
      // here with ClassCastException.
      mInterstitialAdListener.onAdClicked((AmberInterstitialAd)ad);
    }
  }

  @Override
  public void onAdClosed(@NonNull IInterstitialAd ad) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 16, ad);
    if (mInterstitialAdListener != null) {
      mInterstitialAdListener.onAdClose((AmberInterstitialAd)ad);
    }
  }

  @Override
  public void onAdLoadSuccess(@NonNull IInterstitialAd ad) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 12, ad);
    if (mInterstitialAdListener != null) {
      mInterstitialAdListener.onAdLoaded((AmberInterstitialAd)ad);
    }
  }

  @Override
  public void onAdRequest(@NonNull IInterstitialAd ad) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 11, ad);
    if (mInterstitialAdListener != null) {
      mInterstitialAdListener.onAdRequest((AmberInterstitialAd)ad);
    }
  }

  @Override
  public void onAdShow(@NonNull IInterstitialAd ad) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 14, ad);
    if (mInterstitialAdListener != null) {
      // Show maps to onLoggingImpression, matching the banner transformer.
      mInterstitialAdListener.onLoggingImpression((AmberInterstitialAd)ad);
    }
  }
}
