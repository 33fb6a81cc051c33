/*
 * Wraps a MoPub interstitial: the constructor takes the Activity from the weak reference and
 * builds the interstitial in initAd, loadAd requests it, showAd displays it, and MoPub events are
 * forwarded to the listener. Without an Activity nothing is built and a failure is reported at
 * once from the constructor, after which loadAd and showAd do nothing. hasCallback limits the load
 * result to one report, while show, click and close events are forwarded each time. destroyAd
 * swaps the listener for an empty one so later events do not reach the caller.
 */
package com.dorroto.sdk.amberadsdk.mopub.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.lang.ref.WeakReference;

class MoPubInterstitialAd extends AmberInterstitialAdImpl {

    private static final String TAG = "MopubInterstitialAd：";
    private MoPubInterstitial interstitialAd;
    /**
     * Taken from the weak reference once at construction and kept as a strong reference from then
     * on.
     */
    private Activity activity;

    public MoPubInterstitialAd(@NonNull Context context, int adStep, int adLoadMethod,
                               @NonNull String amberAppId, @NonNull String amberPlacementId,
                               @NonNull String sdkAppId, @NonNull String sdkPlacementId,
                               @NonNull IInterstitialAdListener adListener, WeakReference<Context> activityContext) {
        super(context, adStep, adLoadMethod, 50003, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId,
                adListener, activityContext);
        // activityContext is dereferenced directly here, so it must not be null; a cleared
        // reference leaves activity null.
        if (activityContext.get() instanceof Activity) {
            activity = (Activity) activityContext.get();
        }
        initAd();
    }

    @Override
    protected void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // After destroy, any callback MoPub still delivers goes to EMPTY_LISTENER instead of the
        // original listener.
        mAdListener = AmberInterstitialAd.EMPTY_LISTENER;
        notifyAdDestroy();
    }

    @Override
    public boolean isAdLoad() {
        // True only when an interstitial was built and MoPub reports it ready; false when no
        // Activity was available.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    protected void initAd() {
        AmberAdLog.v(TAG + "initAd");
        // This runs inside the constructor, so the listener receives this failure before the
        // constructor returns.
        if (activity == null) {
            if (!hasCallback) {
                hasCallback = true;
                mAdListener.onAdLoadFailure(AdError.create(this, "activity is null"));
                mAnalyticsAdapter.sendAdError("activity is null");
            }
            return;
        }
        interstitialAd = new MoPubInterstitial(activity, mSdkPlacementId);
        interstitialAd.setTesting(AmberAdSdk.getInstance().isTestAd());
        AmberAdLog.i(TAG + "placementId = " + mSdkPlacementId);
        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                if (!hasCallback) {
                    hasCallback = true;
                    mAdListener.onAdLoadSuccess(MoPubInterstitialAd.this);
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                if (!hasCallback) {
                    hasCallback = true;
                    mAdListener.onAdLoadFailure(AdError.create(MoPubInterstitialAd.this, errorCode.getIntCode(), errorCode.toString()));
                    mAnalyticsAdapter.sendAdError(errorCode.toString());
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                mAdListener.onAdShow(MoPubInterstitialAd.this);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                mAdListener.onAdClick(MoPubInterstitialAd.this);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                mAdListener.onAdClosed(MoPubInterstitialAd.this);
            }
        });
    }

    @Override
    public void loadAd() {
        // With no interstitial built, nothing happens and onAdRequest is not reported.
        if (interstitialAd != null) {
            AmberAdLog.v(TAG + "loadAd");
            interstitialAd.load();
            mAdListener.onAdRequest(this);
        }
    }

    @Override
    public void showAd() {
        // Does nothing when no interstitial was built.
        if (interstitialAd != null) {
            AmberAdLog.v(TAG + "showAd");
            interstitialAd.show();
        }
    }
}
