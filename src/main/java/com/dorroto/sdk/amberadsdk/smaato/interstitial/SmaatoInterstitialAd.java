/*
 * Wraps a Smaato Interstitial. The constructor's initAd builds it, sets publisher and adspace ids
 * parsed as longs, and attaches a listener that maps SDK events to the ad listener. loadAd starts
 * the asynchronous fetch and reports the request. showAd displays the ad only once the SDK reports
 * it ready. Load success and failure share the hasCallback flag with the id parse step, so only
 * the first outcome is reported, while show, click and close events pass through every time.
 */
package com.dorroto.sdk.amberadsdk.smaato.interstitial;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import java.lang.ref.WeakReference;

class SmaatoInterstitialAd extends AmberInterstitialAdImpl {


    private Interstitial interstitial;

    public SmaatoInterstitialAd(@NonNull Context context, int adStep, int adLoadMethod,
                                @NonNull String amberAppId, @NonNull String amberPlacementId,
                                @NonNull String adAppId, @NonNull String adPlacementId,
                                @NonNull IInterstitialAdListener mAdListener, WeakReference<Context> activityContext) {
        // 50012: the Smaato platform id
        super(context, adStep, adLoadMethod, 50012, amberAppId, amberPlacementId, adAppId, adPlacementId,
                mAdListener, activityContext);
        initAd();

    }

    @Override
    protected void destroyAd() {
        if (interstitial != null) {
            interstitial.destroy();
        }
        notifyAdDestroy();
    }

    @Override
    public boolean isAdLoad() {
        // Loaded means the SDK object exists and reports itself ready; showAd relies on this
        // check.
        return interstitial != null && interstitial.isInterstitialReady();
    }

    @Override
    protected void initAd() {
        this.interstitial = new Interstitial(mContext);
        // A non-numeric id fails the load at construction. The listener is still attached
        // afterwards, so a later SDK load result is dropped by the flag.
        try {
            interstitial.getAdSettings().setPublisherId(Long.parseLong(mSdkAppId));
            interstitial.getAdSettings().setAdspaceId(Long.parseLong(mSdkPlacementId));
        } catch (Exception e) {
            if (!hasCallback) {
                hasCallback = true;
                mAdListener.onAdLoadFailure(AdError.create(this, "smaato Long parse error"));
            }
        }
        interstitial.setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onFailedToLoadAd() {
                // Only a failure that arrives first is reported, and it is also sent to analytics
                // with the same message.
                if (!hasCallback) {
                    hasCallback = true;
                    mAdListener.onAdLoadFailure(AdError.create(SmaatoInterstitialAd.this,"Smatto load Error"));
                    mAnalyticsAdapter.sendAdError("Smatto load Error");
                }
            }

            @Override
            public void onReadyToShow() {
                if (!hasCallback) {
                    hasCallback = true;
                    mAdListener.onAdLoadSuccess(SmaatoInterstitialAd.this);
                }
            }

            @Override
            public void onWillClose() {
                mAdListener.onAdClosed(SmaatoInterstitialAd.this);
            }

            @Override
            public void onWillOpenLandingPage() {
                mAdListener.onAdClick(SmaatoInterstitialAd.this);
            }

            @Override
            public void onWillShow() {
                mAdListener.onAdShow(SmaatoInterstitialAd.this);
            }
        });
    }


    @Override
    protected void loadAd() {
        if (interstitial != null) {
            interstitial.asyncLoadNewBanner();
        }
        mAdListener.onAdRequest(this);
    }

    @Override
    public void showAd() {
        // When the ad is not ready, this does nothing: no show or error callback is raised.
        if (isAdLoad())
            interstitial.show();
    }
}
