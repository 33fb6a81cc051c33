/*
 * Library-only factory that adapts public listener types into the internal core listener
 * interfaces. Each method wraps the given listener in a new transformer on every call, so no
 * instance is shared. Null listeners are accepted and passed to the transformer, which handles
 * them itself.
 */
package com.dorroto.sdk.amberadsdk.manager.listenertranformer;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IMultiAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAdListener;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeEventListener;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAdListener;

/**
 * RestrictTo with LIBRARY scope marks these methods for use inside this library only, and lint
 * flags calls from other modules.
 */
@RestrictTo({RestrictTo.Scope.LIBRARY})
public class AdListenerTransformerFactory {
  public static IBannerAdListener transformBannerAdListener(@Nullable AmberBannerAdListener adListener) {
    // Returns a fresh BannerAdListenerTransformer. Its callbacks still report to the global
    // dispatcher when adListener is null.
    return new BannerAdListenerTransformer(adListener);
  }

  public static IInterstitialAdListener transformInterstitialAdListener(@Nullable AmberInterstitialAdListener adListener) {
    return new InterstitialAdListenerTransformer(adListener);
  }

  public static IMultiAdListener transformMultiAdListener(@Nullable AmberMultiNativeAdListener adListener) {
    return new MultiAdListenerTransformer(adListener);
  }

  public static INativeAdListener transformNativeAdListener(@Nullable AmberNativeEventListener adListener) {
    return new NativeAdListenerTransformer(adListener);
  }

  public static IRewardVideoAdListener transformRewardVideoAdListener(@Nullable AmberRewardVideoAdListener adListener) {
    return new RewardVideAdListenerTransformer(adListener);
  }
}
