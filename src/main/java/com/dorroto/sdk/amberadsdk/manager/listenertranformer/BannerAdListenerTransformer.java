/*
 * Turns internal IBannerAdListener callbacks into calls on the app's AmberBannerAdListener. Each
 * callback first reports to GlobalAdListenerDispatcher, passing this transformer, a fixed event
 * code and the callback's argument. It then forwards to the wrapped listener if one was given,
 * casting ads to AmberBannerAd and spaces to IAmberBannerManager. The global report happens even
 * when the wrapped listener is null.
 */
package com.dorroto.sdk.amberadsdk.manager.listenertranformer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.GlobalAdListenerDispatcher;
import com.dorroto.sdk.amberadsdk.ad.core.IBannerAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAd;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.manager.IAmberBannerManager;

/**
 * Banner 广告回调转换器 将AmberBannerAdListener接口变为IBannerAdListener接口
 */
class BannerAdListenerTransformer implements IBannerAdListener<IBannerAd> {

  @Nullable
  private AmberBannerAdListener mBannerAdListener;

  public BannerAdListenerTransformer(@Nullable AmberBannerAdListener listener) {
    mBannerAdListener = listener;
  }

  @Override
  public void onAdChainBeginRun(@NonNull IAdSpace adSpace) {
    // The same code is used for the same callback in the other transformers, for example 13 for a
    // load failure. The dispatcher therefore sees one numbering across ad types.
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 10, adSpace);
    if (mBannerAdListener != null) {
      // The space must be an IAmberBannerManager, or this cast throws ClassCastException.
      mBannerAdListener.onBannerAdChainBeginRun((IAmberBannerManager)adSpace);
    }
  }

  @Override
  public void onAdLoadFailure(@NonNull AdError error) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 13, error);
    if (mBannerAdListener != null) {
      // Only the error message is forwarded.
      mBannerAdListener.onError(error.getErrorMsg());
    }
  }

  @Override
  public void onAdClick(@NonNull IBannerAd ad) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 15, ad);
    if (mBannerAdListener != null) {
      mBannerAdListener.onAdClicked((AmberBannerAd)ad);
    }
  }

  @Override
  public void onAdClosed(@NonNull IBannerAd ad) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 16, ad);
    if (mBannerAdListener != null) {
      mBannerAdListener.onAdClose((AmberBannerAd)ad);
    }
  }

  @Override
  public void onAdLoadSuccess(@NonNull IBannerAd ad) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 12, ad);
    if (mBannerAdListener != null) {
      mBannerAdListener.onAdLoaded((AmberBannerAd)ad);
    }
  }

  @Override
  public void onAdRequest(@NonNull IBannerAd ad) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 11, ad);
    if (mBannerAdListener != null) {
      mBannerAdListener.onAdRequest((AmberBannerAd)ad);
    }
  }

  @Override
  public void onAdShow(@NonNull IBannerAd ad) {
    GlobalAdListenerDispatcher.dispatchOnMethodName(this, 14, ad);
    if (mBannerAdListener != null) {
      // The show event is delivered as onLoggingImpression, and close as onAdClose.
      mBannerAdListener.onLoggingImpression((AmberBannerAd)ad);
    }
  }
}
