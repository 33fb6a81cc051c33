package com.dorroto.sdk.amberadsdk.mopub.reward

import android.text.TextUtils

import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedVideoListener
import com.mopub.mobileads.MoPubRewardedVideos

import java.util.ArrayList

object MoPubRewardedVideoListenerManager {
  /**
   * Touching this list first, as MoPubRewardVideoAd.initAd does, runs the init block below and
   * installs the global listener.
   */
  val mListenerList: MutableList<MoPubRewardedVideoListenerExt> = ArrayList()

  // MoPub allows one global listener; forward each event to the ads registered for that placement
  init {
    MoPubRewardedVideos.setRewardedVideoListener(object : MoPubRewardedVideoListener {
      override fun onRewardedVideoClosed(adUnitId: String) {
        // The loop runs over a copy because entries are removed during it. The closed unit's
        // listeners are done with and leave the list.
        for (ext in mListenerList.toList()) {
          if (TextUtils.equals(ext.sdkPlacementId, adUnitId)) {
            ext.onRewardedVideoClosed(adUnitId)
            mListenerList.remove(ext)
          }
        }
      }

      override fun onRewardedVideoStarted(adUnitId: String) {
        mListenerList.forEach {
          if (TextUtils.equals(it.sdkPlacementId, adUnitId)) {
            it.onRewardedVideoStarted(adUnitId)
          }
        }
      }

      override fun onRewardedVideoPlaybackError(adUnitId: String,
          errorCode: MoPubErrorCode) {
        mListenerList.forEach {
          if (TextUtils.equals(it.sdkPlacementId, adUnitId)) {
            it.onRewardedVideoPlaybackError(adUnitId, errorCode)
          }
        }
      }

      override fun onRewardedVideoLoadSuccess(adUnitId: String) {
        mListenerList.forEach {
          if (TextUtils.equals(it.sdkPlacementId, adUnitId)) {
            it.onRewardedVideoLoadSuccess(adUnitId)
          }
        }
      }

      override fun onRewardedVideoClicked(adUnitId: String) {
        mListenerList.forEach {
          if (TextUtils.equals(it.sdkPlacementId, adUnitId)) {
            it.onRewardedVideoClicked(adUnitId)
          }
        }
      }

      // MoPub reports one completion for a set of unit ids, so the match is by membership.
      override fun onRewardedVideoCompleted(adUnitIds: Set<String>, reward: MoPubReward) {
        mListenerList.forEach {
          if (adUnitIds.contains(it.sdkPlacementId)) {
            it.onRewardedVideoCompleted(adUnitIds, reward)
          }
        }
      }

      override fun onRewardedVideoLoadFailure(adUnitId: String,
          errorCode: MoPubErrorCode) {
        // The loop runs over a copy, as in onRewardedVideoClosed, and the failed unit's listeners
        // are removed.
        for (ext in mListenerList.toList()) {
          if (TextUtils.equals(ext.sdkPlacementId, adUnitId)) {
            ext.onRewardedVideoLoadFailure(adUnitId, errorCode)
            mListenerList.remove(ext)
          }
        }
      }
    })
  }
}
