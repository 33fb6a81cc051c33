package com.mopub.mobileads;

import android.text.TextUtils;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import adstub.AdPlaceholder;

/**
 * Stand-in for MoPub's rewarded videos (MoPub's ad server can't be had here): one listener for all
 * ad units; after the SDK is initialised a request with an ad unit id loads; showing a loaded video
 * plays it through at once: it starts, completes with a reward, and closes.
 */
public class MoPubRewardedVideos {
    private static MoPubRewardedVideoListener sListener;
    private static final Set<String> sLoaded = new HashSet<>();

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        AdPlaceholder.later(() -> {
            if (sListener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                sListener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
            } else if (!MoPub.isSdkInitialized()) {
                sListener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.SDK_NOT_INITIALIZED);
            } else {
                sLoaded.add(adUnitId);
                sListener.onRewardedVideoLoadSuccess(adUnitId);
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return sLoaded.contains(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        if (!sLoaded.remove(adUnitId)) {
            return;
        }
        sListener.onRewardedVideoStarted(adUnitId);
        sListener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
        sListener.onRewardedVideoClosed(adUnitId);
    }
}
