/*
 * Turns internal IMultiAdListener callbacks into calls on AmberMultiNativeAdListener. Each
 * callback first reports to GlobalAdListenerDispatcher with this object, a fixed event code and
 * its argument. It then forwards to the wrapped listener if that is non-null, casting ads to
 * AmberMultiNativeAd and the ad space to IAmberMultiNativeManager. Its target names differ from
 * the banner and interstitial listeners: failures arrive as onAdFailed, clicks as onAdClick and
 * shows as onAdImpression.
 */
package com.dorroto.sdk.amberadsdk.manager.listenertranformer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.GlobalAdListenerDispatcher;
import com.dorroto.sdk.amberadsdk.ad.core.IMultiAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IMultiAdListener;
import com.dorroto.sdk.amberadsdk.manager.IAmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAdListener;

/**
 * Multi 广告回调转换器
 * 将 AmberMultiNativeAdListener 接口变为 IMultiAdListener 接口
 */
class MultiAdListenerTransformer implements IMultiAdListener<IMultiAd> {

  @Nullable
  private AmberMultiNativeAdListener mMultiAdListener;

  public MultiAdListenerTransformer(@Nullable AmberMultiNativeAdListener listener) {
    mMultiAdListener = listener;
  }

  @Override
  public void onAdChainBeginRun(@NonNull IAdSpace adSpace) {
    // Code 10 is reported for chain start, as in the banner transformer.
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 10, adSpace);
    if (mMultiAdListener != null) {
      // The space must be an IAmberMultiNativeManager, or this cast throws ClassCastException.
      mMultiAdListener.onMultiNativeAdChainBeginRun((IAmberMultiNativeManager)adSpace);
    }
  }

  @Override
  public void onAdLoadFailure(@NonNull AdError error) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 13, error);
    if (mMultiAdListener != null) {
      // Only the message string of the AdError reaches the app listener.
      mMultiAdListener.onAdFailed(error.getErrorMsg());
    }
  }

  @Override
  public void onAdClick(@NonNull IMultiAd ad) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 15, ad);
    if (mMultiAdListener != null) {
      mMultiAdListener.onAdClick((AmberMultiNativeAd)ad);
    }
  }

  @Override
  public void onAdClosed(@NonNull IMultiAd ad) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 16, ad);
    if (mMultiAdListener != null) {
      mMultiAdListener.onAdClose((AmberMultiNativeAd)ad);
    }
  }

  @Override
  public void onAdLoadSuccess(@NonNull IMultiAd ad) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 12, ad);
    if (mMultiAdListener != null) {
      mMultiAdListener.onAdLoaded((AmberMultiNativeAd)ad);
    }
  }

  @Override
  public void onAdRequest(@NonNull IMultiAd ad) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 11, ad);
    if (mMultiAdListener != null) {
      mMultiAdListener.onAdRequest((AmberMultiNativeAd)ad);
    }
  }

  @Override
  public void onAdShow(@NonNull IMultiAd ad) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 14, ad);
    if (mMultiAdListener != null) {
      // The codes here pair with callbacks exactly as in the other transformers: 11 request, 12
      // loaded, 13 failure, 14 show, 15 click, 16 close.
      mMultiAdListener.onAdImpression((AmberMultiNativeAd)ad);
    }
  }
}
