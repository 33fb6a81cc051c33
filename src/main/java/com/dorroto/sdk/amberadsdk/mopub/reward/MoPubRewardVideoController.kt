/*
 * Checks that a MoPub rewarded video request can run, then creates and starts one
 * MoPubRewardVideoAd for each loadAd call. If any check fails, onAdLoadFailure goes out through
 * mAdListenerAdapter and no ad object is made. On success the new ad shares the controller's
 * listener adapter and uniqueId, so its events reach the same caller.
 */
package com.dorroto.sdk.amberadsdk.mopub.reward

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.renrafen.lib.net.NetUtil
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener
import com.dorroto.sdk.amberadsdk.mopub.MoPubUtils
import com.dorroto.sdk.amberadsdk.reward.video.base.AbsRewardVideoController
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

class MoPubRewardVideoController(context: Context, adStep: Int,
                                 adLoadMethod: Int,
                                 amberAppId: String,
                                 amberPlacementId: String,
                                 sdkAppId: String,
                                 sdkPlacementId: String,
                                 adListener: IRewardVideoAdListener<*>) :
    AbsRewardVideoController(context, adStep, adLoadMethod, 50003, amberAppId, amberPlacementId, sdkAppId,
        sdkPlacementId, adListener) {

  override fun loadAd() {
    if (TextUtils.isEmpty(mSdkPlacementId)) {
      AmberAdLog.w("$adPlatformId placementId is null")
      mAdListenerAdapter.onAdLoadFailure(
          AdError.create(this, "placementId is null"))
      return
    } else if (mActivityContext == null || mActivityContext.get() !is Activity) {
      AmberAdLog.w("$adPlatformId Activity context is null")
      mAdListenerAdapter.onAdLoadFailure(
          AdError.create(this, "Activity context is null"))
      return
    } else if (!NetUtil.isNetworkAvailable(mContext)) {

      AmberAdLog.w("the network is unavailable")
      mAdListenerAdapter.onAdLoadFailure(
          AdError.create(this, "the network is unavailable"))
      return
    }

    var placementId = mSdkPlacementId
    // In test mode a fixed test placement id replaces the configured one, both for MoPub init and
    // for the ad.
    if (AmberAdSdk.getInstance().isTestAd) {
      placementId = "15173ac6d3e54c9389b9a5ddca69b34b"
    }

    // MoPub is initialised with the Activity and the chosen placement before the ad is created and
    // loaded.
    MoPubUtils.getInstance().init(mActivityContext.get(), placementId)

    MoPubRewardVideoAd(mContext, adStep, adLoadMethod, amberAppId, amberPlacementId, sdkAppId,
        placementId, mActivityContext, mAdListenerAdapter).apply {
      // The uniqueId is copied before loadAd, so it is already set when loadAd sends onAdRequest.
      uniqueId = this@MoPubRewardVideoController.uniqueId
      loadAd()
    }
  }
}
