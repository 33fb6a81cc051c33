/*
 * Wraps a MoPub banner view as a banner ad of the shared ad framework. The constructor builds and
 * wires the view through initAd, loadAd starts the request, and the first load result goes to the
 * listener once. The hasCallback flag, shared with the base class, keeps success and failure to a
 * single report even if MoPub reports more loads. A viewability tracker turns MoPub auto-refresh
 * on while the tracker reports the view visible and off otherwise. destroyAd releases both the
 * view and the tracker.
 */
package com.dorroto.sdk.amberadsdk.mopub.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberViewableTracker;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.lang.ref.WeakReference;

class MoPubBannerAd extends AmberBannerAdImpl {
    private final String TAG = "MoPubBannerAd::";
    private MoPubView adView;
    /**
     * Replaced on each setViewableListener call, which destroys the previous tracker first so only
     * one tracker watches the current view.
     */
    private AmberViewableTracker mImpressionTracker;

    protected MoPubBannerAd(@NonNull Context context, int adStep, int adLoadMethod,
                            @NonNull String amberAppId, @NonNull String amberPlacementId,
                            @NonNull String sdkAppId, @NonNull String sdkPlacementId,
                            int adBannerSize, WeakReference<Context> activityContext,
                            @NonNull IBannerAdListener adListener) {
        super(context, adStep, adLoadMethod, 50003, amberAppId, amberPlacementId,
                sdkAppId, sdkPlacementId, adBannerSize, activityContext,adListener);
        // initAd runs here so that adView exists before any caller can invoke loadAd, which
        // dereferences it without a null check.
        initAd();
    }

    /**
     * Must run after adView is assigned, because the tracker registers whatever adView holds at
     * call time.
     */
    private void setViewableListener() {
        if (mImpressionTracker != null) {
            mImpressionTracker.destroy();
        }
        mImpressionTracker = new AmberViewableTracker(mContext);
        mImpressionTracker.addView(adView, new AmberViewableTracker.IAmberImpression() {
            @Override
            public int getImpressionMinPercentageViewed() {
                // Thresholds the tracker reads: 1 and 1000 here, against 50 and 1000 for the
                // native ad tracker, so the banner counts as viewable at a much smaller visible
                // share.
                return 1;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }

            @Override
            public void onViewableChanged(View view, boolean isVisible) {
                // Ignores callbacks for any view other than the current adView; visibility
                // directly drives auto-refresh.
                if (view == adView) {
                    adView.setAutorefreshEnabled(isVisible);
                    AmberAdLog.v(TAG + " onViewableChanged:" + isVisible);
                }
            }
        });
    }


    @Override
    protected void destroyAd() {
        if (adView != null) {
            adView.destroy();
        }
        if (mImpressionTracker != null) {
            mImpressionTracker.destroy();
        }
        // Both objects are released before the base class is notified, so destroy listeners run
        // after the view is gone.
        notifyAdDestroy();
    }

    /**
     * Prefers the Activity in the weak reference when it is still alive and really an Activity;
     * otherwise falls back to mContext, so the view is never built with a null context.
     */
    private Context tryGetActivityContextFirst() {
        Activity activity = null;
        if (mActivityContext != null) {
            if (mActivityContext.get() instanceof Activity) {
                activity = (Activity) mActivityContext.get();
            }
        }
        if (activity == null) {
            return mContext;
        }
        return activity;
    }

    @Override
    protected void initAd() {
        AmberAdLog.v(TAG + " initAd");
        // Calling initAd again destroys the old view before building a new one, so two views never
        // load under the same wrapper.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        adView = new MoPubView(tryGetActivityContextFirst());
        adView.setTesting(AmberAdSdk.getInstance().isTestAd());
        adView.setAdUnitId(mSdkPlacementId);
        // Auto-refresh starts off; only the viewability callback above turns it on.
        adView.setAutorefreshEnabled(false);
        AmberAdLog.v(TAG + " placementId = " + mSdkPlacementId);
        setViewableListener();

        adView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                AmberAdLog.v(TAG + " MoPub onBannerLoaded");
                // Only the first success or failure is reported; later MoPub refresh loads update
                // the view but do not call the listener again.
                if (!hasCallback) {
                    hasCallback = true;
                    // The view is handed to the base class before success is reported, so the
                    // listener can already fetch it in onAdLoadSuccess.
                    setAdView(adView);
                    mAdListener.onAdLoadSuccess(MoPubBannerAd.this);
                }
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                AmberAdLog.v(TAG + " MoPub onBannerFailed " + errorCode.toString());
                if (!hasCallback) {
                    hasCallback = true;
                    mAdListener.onAdLoadFailure(AdError.create(MoPubBannerAd.this, errorCode.getIntCode(), errorCode.toString()));
                    mAnalyticsAdapter.sendAdError(errorCode.toString());
                }
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                // Clicks bypass hasCallback, so every click reaches the listener.
                mAdListener.onAdClick(MoPubBannerAd.this);
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {

            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {

            }
        });
    }

    @Override
    protected void loadAd() {
        AmberAdLog.v(TAG + " loadAd");
        // The request is started before onAdRequest is reported.
        adView.loadAd();
        mAdListener.onAdRequest(this);
    }
}
