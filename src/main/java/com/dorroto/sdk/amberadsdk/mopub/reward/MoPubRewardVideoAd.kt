/*
 * Adapts MoPub's rewarded video to the SDK's reward video base class. MoPub sends events through
 * one global listener, so each instance adds a MoPubRewardedVideoListenerExt to
 * MoPubRewardedVideoListenerManager when it is built. The manager forwards events whose ad unit
 * matches this instance's mSdkPlacementId, and that listener passes them on to mAdListener.
 * Loading, showing and the availability check use MoPubRewardedVideos's static calls, keyed by the
 * same placement id.
 */
package com.dorroto.sdk.amberadsdk.mopub.reward

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedVideos

import java.lang.ref.WeakReference

class MoPubRewardVideoAd(context: Context, adStep: Int,
    adLoadMethod: Int,
    amberAppId: String,
    amberPlacementId: String,
    sdkAppId: String,
    sdkPlacementId: String, activityContext: WeakReference<Context>,
    adListener: IRewardVideoAdListener<*>) :
    AmberRewardVideoAdImpl(context, adStep, adLoadMethod, 50003, amberAppId, amberPlacementId, sdkAppId,
        sdkPlacementId, adListener, activityContext) {

  private val mMoPubRewardedVideoListenerImpl = object : MoPubRewardedVideoListenerExt() {
    // The manager compares incoming ad unit ids against this value to route events here.
    override fun getSdkPlacementId() = mSdkPlacementId

    override fun onRewardedVideoClicked(adUnitId: String) {
      mAdListener.onAdClick(this@MoPubRewardVideoAd)
    }

    override fun onRewardedVideoPlaybackError(adUnitId: String,
        errorCode: MoPubErrorCode) {
    }

    override fun onRewardedVideoClosed(adUnitId: String) {
      mAdListener.onAdClosed(this@MoPubRewardVideoAd)
    }

    // Both completion and reward are reported, in that order, when MoPub's completion event
    // arrives.
    override fun onRewardedVideoCompleted(adUnitIds: Set<String>, reward: MoPubReward) {
      mAdListener.onRewardVideoCompleted(this@MoPubRewardVideoAd)
      mAdListener.onRewarded(this@MoPubRewardVideoAd)
    }

    override fun onRewardedVideoLoadFailure(adUnitId: String,
        errorCode: MoPubErrorCode) {
      // Only the name of MoPub's error code goes into the AdError. The manager removes this
      // listener right after this call.
      mAdListener.onAdLoadFailure(
          AdError.create(this@MoPubRewardVideoAd,
              errorCode.name)
      )
    }

    override fun onRewardedVideoLoadSuccess(adUnitId: String) {
      mAdListener.onAdLoadSuccess(this@MoPubRewardVideoAd)
    }

    override fun onRewardedVideoStarted(adUnitId: String) {
      mAdListener.onRewardVideoStarted(this@MoPubRewardVideoAd)
    }
  }

  init {
    // Registering in init puts the listener in the manager's list before loadAd can start a
    // request, so load results for this placement are not missed.
    initAd()
  }

  override fun isAdLoad() = MoPubRewardedVideos.hasRewardedVideo(mSdkPlacementId)

  public override fun loadAd() {
    mAdListener.onAdRequest(this)
    MoPubRewardedVideos.loadRewardedVideo(mSdkPlacementId)
  }

  override fun showAd() {
    // When no video is loaded for this placement, showing does nothing.
    if (isAdLoad()) {
      MoPubRewardedVideos.showRewardedVideo(mSdkPlacementId)
    }
  }

  override fun initAd() {
    MoPubRewardedVideoListenerManager.mListenerList.add(mMoPubRewardedVideoListenerImpl)
  }

  override fun destroyAd() {
    // The manager already drops this listener itself after a close or a load failure, so this
    // removal may find nothing to remove.
    MoPubRewardedVideoListenerManager.mListenerList.remove(
        mMoPubRewardedVideoListenerImpl)
    notifyAdDestroy()
  }
}
