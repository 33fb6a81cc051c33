/*
 * Wraps a splash manager created by the SDK factory for an Activity. It translates generic
 * ISplashAdListener callbacks into AmberSplashAdListener calls, casting each ISplashAd to
 * AmberSplashAd. The public methods, including setUseCache, only delegate to the inner manager.
 * Unlike the feed wrapper, it has no ad-chain callback to forward.
 */
package com.dorroto.sdk.amberadsdk.manager;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.core.ISplashAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.ISplashAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IResourceReference;
import com.dorroto.sdk.amberadsdk.splash.base.AmberSplashAd;
import com.dorroto.sdk.amberadsdk.splash.base.AmberSplashAdListener;
import com.dorroto.sdk.amberadsdk.splash.base.SplashParams;

public class AmberSplashManager implements IResourceReference {

  @NonNull private final IAmberSplashManager splashManager;

  public AmberSplashManager(@NonNull final Activity activity, @NonNull final String appId, @NonNull final String placementId,
                            @NonNull final SplashParams params, final AmberSplashAdListener listener) {
    // A null listener is allowed. Each callback checks it, so events are dropped while loading
    // continues.
    splashManager = AmberAdSdk.getInstance().getAdManagerFactory().createAmberSplashManager(activity, appId, placementId, params, new ISplashAdListener<ISplashAd>() {

      @Override
      public void onAdLoadFailure(@NonNull AdError err) {
        if (listener != null) {
          // Only the error message string is forwarded.
          listener.onError(err.getErrorMsg());
        }
      }

      @Override
      public void onAdTick(long leftTime) {
        if (listener != null) {
          // The remaining time is passed through unchanged, in whatever unit the inner manager
          // reports.
          listener.onAdTick(leftTime);
        }
      }

      @Override
      public void onAdClick(@NonNull ISplashAd ad) {
        if (listener != null) {
          listener.onAdClicked((AmberSplashAd)ad);
        }
      }

      @Override
      public void onAdClosed(@NonNull ISplashAd ad) {
        if (listener != null) {
          // Closing is reported as onSplashDismiss, and showing (below) as onAdExposure.
          listener.onSplashDismiss((AmberSplashAd)ad);
        }
      }

      @Override
      public void onAdLoadSuccess(@NonNull ISplashAd ad) {
        if (listener != null) {
          listener.onSuccess((AmberSplashAd)ad);
        }
      }

      @Override
      public void onAdRequest(@NonNull ISplashAd ad) {
        if (listener != null) {
          listener.onAdRequest((AmberSplashAd)ad);
        }
      }

      @Override
      public void onAdShow(@NonNull ISplashAd ad) {
        if (listener != null) {
          listener.onAdExposure((AmberSplashAd)ad);
        }
      }
    });
  }

  public void setUseCache(boolean shouldUseCache) {
    splashManager.setUseCache(shouldUseCache);
  }

  public void requestAd() {
    splashManager.requestAd();
  }

  @Override
  public void destroy() {
    splashManager.destroy();
  }

  public void setDisablePlatform(@NonNull int[] disablePlatforms) {
    splashManager.setDisablePlatforms(disablePlatforms);
  }
}
