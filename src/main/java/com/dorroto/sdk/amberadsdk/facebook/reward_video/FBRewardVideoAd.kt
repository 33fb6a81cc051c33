/*
 * Wraps Facebook's RewardedVideoAd in the SDK's reward video base class. Facebook's listener
 * callbacks become calls on mAdListener and mAdTrackListener, and a load error is also reported to
 * mAnalyticsAdapter. The listener is attached in init, so loadAd can be called right after
 * construction. hasCallback lets only the first of onAdLoaded or onError reach the listeners.
 * showAd and destroyAd pass straight to the Facebook object.
 */
package com.dorroto.sdk.amberadsdk.facebook.reward_video

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener

import java.lang.ref.WeakReference

class FBRewardVideoAd(
  context: Context, adStep: Int,
  adLoadMethod: Int,
  amberAppId: String,
  amberPlacementId: String,
  sdkAppId: String, sdkPlacementId: String,
  adListener: IRewardVideoAdListener<*>,
  activityContext: WeakReference<Context>
) : AmberRewardVideoAdImpl(context, adStep, adLoadMethod, 50001,
    amberAppId, amberPlacementId, sdkAppId, sdkPlacementId, adListener, activityContext) {

  private val mRewardedVideoAd =
    RewardedVideoAd(context, sdkPlacementId)

  init {
    AmberAdLog.v("FBRewardVideoAd initAd placementId = $mSdkPlacementId")
    mRewardedVideoAd.setAdListener(object : RewardedVideoAdListener {
      override fun onRewardedVideoClosed() {
        mAdListener.onAdClosed(this@FBRewardVideoAd)
      }

      // Completion is reported as a finished video and then as a granted reward.
      override fun onRewardedVideoCompleted() {
        mAdListener.onRewardVideoCompleted(this@FBRewardVideoAd)
        mAdListener.onRewarded(this@FBRewardVideoAd)
      }

      // Facebook's impression event also serves as the start-of-playback signal.
      override fun onLoggingImpression(ad: Ad) {
        mAdListener.onRewardVideoStarted(this@FBRewardVideoAd)
        mAdTrackListener.onAdImpression(this@FBRewardVideoAd)
      }

      override fun onAdClicked(ad: Ad) {
        mAdListener.onAdClick(this@FBRewardVideoAd)
        mAdTrackListener.onAdClick(this@FBRewardVideoAd)
      }

      override fun onAdLoaded(ad: Ad) {
        // hasCallback is shared with onError, so any load result after the first, whether success
        // or failure, is dropped.
        if (!hasCallback) {
          hasCallback = true
          mAdListener.onAdLoadSuccess(this@FBRewardVideoAd)
          mAdTrackListener.onAdLoadSuccess(this@FBRewardVideoAd)
        }
      }

      override fun onError(ad: Ad, error: AdError) {
        if (!hasCallback) {
          hasCallback = true
          // The Facebook error code and message are copied into the SDK's own AdError type.
          mAdListener.onAdLoadFailure(
            com.dorroto.sdk.amberadsdk.ad.error.AdError.create(
              this@FBRewardVideoAd, error.errorCode, error.errorMessage
            )
          )
          mAnalyticsAdapter.sendAdError(error.errorMessage)
        }
      }
    })
  }

  override fun isAdLoad(): Boolean {
    // A loaded ad that Facebook has since invalidated counts as not loaded.
    return mRewardedVideoAd.isAdLoaded && !mRewardedVideoAd.isAdInvalidated
  }

  override fun loadAd() {
    // The listener gets onAdRequest before the Facebook request starts, and the tracker gets it
    // after.
    mAdListener.onAdRequest(this)
    mRewardedVideoAd.loadAd()
    mAdTrackListener.onAdRequest(this)
  }

  override fun showAd() {
    mRewardedVideoAd.show()
  }

  override fun initAd() {
  }

  override fun destroyAd() {
    mRewardedVideoAd.destroy()
    // The Facebook object is destroyed before listeners are told about the destroy.
    notifyAdDestroy()
  }
}
