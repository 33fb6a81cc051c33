/*
 * Base class for feed ads that reports each load's outcome to an IFeedAdListener and counts
 * impressions on the ad view. A subclass fetches its ad and calls performLoadSuccessCallback or
 * performLoadFailCallback, and only the first of these is delivered. When shouldRender() returns
 * true, load success is held back. The subclass must then call performRenderSuccessCallback or
 * performRenderFailedCallback, and again only the first one counts. Render success stores the view
 * and attaches an impression tracker, whose recordImpression callback reports onAdShow.
 */
package com.dorroto.sdk.amberadsdk.feed.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IFeedAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker;

import java.lang.ref.WeakReference;

public abstract class AmberFeedAdImpl<AdBean> extends AmberFeedAd implements IAdAnalytics {
    protected final FeedMediaTemplate template;
    protected final IFeedAdListener mAdListener;
    protected final AdEventAnalyticsAdapter mAnalyticsAdapter;
    protected AdBean mAdBean;
    protected View adView;

    private boolean mImpressionRecorded = false;

    /**
     * Whether the render / load callback has already been executed.
     */
    private volatile boolean renderCallback;
    /**
     * Set by the first load callback, success or failure, so any later load result is dropped.
     */
    private volatile boolean hasCallback;

    public AmberFeedAdImpl(@NonNull Context context, int adStep, int adLoadMethod, int adPlatformId,
                           @NonNull String amberAppId, @NonNull String amberPlacementId, @NonNull String sdkAppId,
                           @NonNull String sdkPlacementId, FeedMediaTemplate template,
                           WeakReference<Context> weakReference,
                           @NonNull IFeedAdListener adListener) {
        super(context, adStep, adLoadMethod, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
        this.template = template;
        this.mAdListener = adListener;
        mAnalyticsAdapter = new AdEventAnalyticsAdapter(adStep, mContext, mAdPlatformId, mAmberAppId,
                mAmberPlacementId, mSdkAppId, mSdkPlacementId, 3,
                adLoadMethod, weakReference);
    }

    /**
     * Does nothing once an impression has been recorded; otherwise each call attaches the view to
     * a new tracker, which detaches the view after reporting onAdShow.
     */
    private void setRecordImpression(@NonNull View view) {
        if (mImpressionRecorded) {
            return;
        }
        final AmberImpressionTracker tracker = new AmberImpressionTracker(view.getContext());
        tracker.addView(view, new AmberImpressionInterface() {
            @Override
            public boolean isImpressionRecorded() {
                return mImpressionRecorded;
            }

            @Override
            public void recordImpression(View view) {
                if (mAdListener != null) {
                    mAdListener.onAdShow(AmberFeedAdImpl.this);
                }
                tracker.removeView(view);
            }

            @Override
            public void setImpressionRecorded() {
                mImpressionRecorded = true;
            }

            @Override
            public int getImpressionMinPercentageViewed() {
                // The tracker is given 50 as the minimum visible percentage, and 1000 below as the
                // minimum viewing time.
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }
        });
    }

    @Nullable
    @Override
    public View getAdView(@Nullable ViewGroup viewGroup) {
        // The container argument is ignored; this returns the view stored by setAdView, or null
        // until setAdView has run.
        return getAdView();
    }

    @NonNull
    @Override
    public AdEventAnalyticsAdapter getAnalyticsAdapter() {
        return mAnalyticsAdapter;
    }

    /**
     * load fail
     */
    protected final void performLoadFailCallback(int code, String msg) {
        if (!hasCallback) {
            hasCallback = true;
            mAdListener.onAdLoadFailure(AdError.create(this, code, msg));
            // Load failures also send the code as an analytics error, while load success sends
            // nothing here.
            mAnalyticsAdapter.sendAdError(String.valueOf(code));
        }
    }

    /**
     * load success
     */
    protected final void performLoadSuccessCallback(AdBean adBean) {
        if (!hasCallback) {
            hasCallback = true;
            // The bean is stored before onLoadSuccess so the hook and later render code can read
            // mAdBean.
            this.mAdBean = adBean;
            onLoadSuccess(adBean);
            // With rendering, the listener hears of success only from
            // performRenderSuccessCallback; for example, a load that succeeds and then a render
            // that fails give the listener a single onAdLoadFailure.
            if (!shouldRender()) {
                mAdListener.onAdLoadSuccess(this);
            }
        }
    }

    /**
     * render fail
     */
    protected final void performRenderFailedCallback(int code, String msg) {
        // Ignored when shouldRender() is false; renderCallback keeps only the first render
        // outcome.
        if (shouldRender() && !renderCallback) {
            renderCallback = true;
            // A render failure goes through onAdLoadFailure with a prefixed message; for example,
            // code 5 with msg "timeout" gives "render failed:timeout".
            mAdListener.onAdLoadFailure(AdError.create(this, code, "render failed:" + msg));
            mAnalyticsAdapter.sendAdError(String.valueOf(code));
        }
    }

    /**
     * render success
     */
    protected final void performRenderSuccessCallback(View adView) {
        if (shouldRender() && !renderCallback) {
            renderCallback = true;
            // The view is set, which starts impression tracking, before the listener is told of
            // success, so getAdView() already returns it inside onAdLoadSuccess.
            setAdView(adView);
            mAdListener.onAdLoadSuccess(this);
        }
    }

    protected void setAdView(View adView) {
        this.adView = adView;
        setRecordImpression(adView);
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Hook run once, on the first load success, before any listener call.
     */
    protected void onLoadSuccess(AdBean adBean) {

    }

    /**
     * Subclasses return true to hold success until their view is rendered; the default reports
     * success at load time.
     */
    protected boolean shouldRender() {
        return false;
    }
}
