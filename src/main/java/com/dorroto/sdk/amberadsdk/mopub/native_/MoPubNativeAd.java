/*
 * Wraps a MoPub native ad. initAd creates the request object with a load listener, ad-choices
 * extras and renderers built from the AmberViewBinder ids, and loadAd makes the request. On load,
 * the NativeAd is kept, its text and image URLs are copied into the base class by transformSource,
 * and success is reported once. The caller then uses createAdView or renderAdView and prepare;
 * prepare registers the view with MoPub and starts an impression tracker that reports onAdShow.
 * destroyAd releases both the request object and the loaded ad.
 */
package com.dorroto.sdk.amberadsdk.mopub.native_;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker;
import com.dorroto.sdk.amberadsdk.mopub.MoPubMediationCompat;
import com.dorroto.sdk.amberadsdk.natived.base.AmberEventTracker;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.VideoNativeAd;
import com.mopub.nativeads.ViewBinder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements AmberEventTracker with itself as the type argument, so setRecordImpression receives
 * this ad and reports it in onAdShow.
 */
class MoPubNativeAd extends AmberNativeAdImpl implements AmberEventTracker<MoPubNativeAd> {
    private static final String TAG = "Mopub：";
    @Nullable
    private MoPubNative mMoPubNative;
    /**
     * Assigned on every onNativeLoad, even after hasCallback is set, so a later load replaces the
     * held ad without telling the listener.
     */
    @Nullable
    private NativeAd mMoPubNativeAd;

    MoPubNativeAd(@NonNull Context context, int adStep, int adLoadMethod, @NonNull String amberAppId, @NonNull String amberPlacementId,
                  @NonNull String sdkAppId, @NonNull String sdkPlacementId, @NonNull AmberViewBinder viewBinder,
                  @NonNull INativeAdListener adListener, WeakReference<Context> activityContext) {
        super(context, adStep, adLoadMethod, 50003, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId,
                viewBinder, adListener, activityContext);
        initAd();
    }

    /**
     * Copies the same five fields from either a static or a video ad; any other base type, or a
     * null ad, leaves the fields unset.
     */
    private void transformSource(NativeAd nativeAd) {
        if (nativeAd == null) {
            return;
        }
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            StaticNativeAd staticNativeAd = (StaticNativeAd) nativeAd.getBaseNativeAd();
            setTitle(staticNativeAd.getTitle());
            setDescription(staticNativeAd.getText());
            setMainImageUrl(staticNativeAd.getMainImageUrl());
            setIconImageUrl(staticNativeAd.getIconImageUrl());
            setCallToAction(staticNativeAd.getCallToAction());
        } else if (nativeAd.getBaseNativeAd() instanceof VideoNativeAd) {
            VideoNativeAd videoNativeAd = (VideoNativeAd) nativeAd.getBaseNativeAd();
            setTitle(videoNativeAd.getTitle());
            setDescription(videoNativeAd.getText());
            setMainImageUrl(videoNativeAd.getMainImageUrl());
            setIconImageUrl(videoNativeAd.getIconImageUrl());
            setCallToAction(videoNativeAd.getCallToAction());
        }
    }

    /**
     * Prefers a live Activity from the weak reference and otherwise falls back to mContext, as in
     * the banner wrapper.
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

    @Nullable
    @Override
    public View createAdView(@Nullable ViewGroup viewGroup) {
        // Returns null until a load has succeeded.
        if (mMoPubNativeAd != null) {
            AmberAdLog.v(TAG + "createAdView");
            if (viewGroup != null) {
                // Clears the container's existing children without requesting a layout pass before
                // MoPub inflates the ad view against it.
                viewGroup.removeAllViewsInLayout();
            }
            View view = mMoPubNativeAd.createAdView(mContext, viewGroup);
            // Applies the binder's layout adjustments to the freshly inflated view before it is
            // returned.
            mViewBinder.updateLayout(view);
            return view;
        }
        return null;
    }

    @Override
    protected void destroyAd() {
        // Both objects are destroyed before the base class is notified.
        if (mMoPubNative != null) {
            mMoPubNative.destroy();
        }
        if (mMoPubNativeAd != null) {
            mMoPubNativeAd.destroy();
        }
        notifyAdDestroy();
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + "initAd");
        AmberAdLog.i(TAG + "placementId = " + mSdkPlacementId);
        mMoPubNative = new MoPubNative(tryGetActivityContextFirst(), mSdkPlacementId, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(@NonNull final NativeAd nativeAd) {
                // Stored before the hasCallback check, so the newest ad is always the one rendered
                // and prepared.
                mMoPubNativeAd = nativeAd;
                if (!hasCallback) {
                    hasCallback = true;
                    transformSource(nativeAd);
                    mAdListener.onAdLoadSuccess(MoPubNativeAd.this);
                }
                // MoPub's own impression callback is ignored; impressions are reported by the
                // tracker in setRecordImpression. Clicks are forwarded every time.
                mMoPubNativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {

                    }

                    @Override
                    public void onClick(View view) {
                        mAdListener.onAdClick(MoPubNativeAd.this);
                    }
                });
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // Only a failure that arrives before any result is reported, together with the
                // analytics error.
                if (!hasCallback) {
                    hasCallback = true;
                    mAdListener.onAdLoadFailure(AdError.create(MoPubNativeAd.this, errorCode.getIntCode(), errorCode.toString()));
                    mAnalyticsAdapter.sendAdError(errorCode.toString());
                }
            }
        });
        Map<String,Object> extras=new HashMap<>();
        // Passes the SDK's ad-choices placement setting through local extras to the MoPub request.
        extras.put("ad_choices_placement", AmberAdSdk.getInstance().getAdChoicesPlacement());
        mMoPubNative.setLocalExtras(extras);
        // Maps the same view ids from AmberViewBinder into MoPub's ViewBinder. The static renderer
        // and the mediation renderers are all registered here, before loadAd's request.
        ViewBinder viewBinder = new ViewBinder.Builder(mViewBinder.layoutId)
                .iconImageId(mViewBinder.iconImageId).mainImageId(mViewBinder.mainImageId)
                .callToActionId(mViewBinder.callToActionId)
                .privacyInformationIconImageId(mViewBinder.privacyInformationIconImageId)
                .textId(mViewBinder.textId).titleId(mViewBinder.titleId).build();
        mMoPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(viewBinder));
        MoPubMediationCompat.registerMediationAdRenderer(mMoPubNative, mViewBinder);
    }

    @Override
    public void loadAd() {
        AmberAdLog.v(TAG + "loadAd");
        // The failure branch reports only once, and only if no request object exists.
        if (mMoPubNative != null) {
            mMoPubNative.makeRequest();
            mAdListener.onAdRequest(this);
        } else if (!hasCallback) {
            hasCallback = true;
            mAdListener.onAdLoadFailure(AdError.create(this, "Failed to build Native"));
        }
    }

    @Override
    public void prepare(@Nullable View view) {
        // Both a loaded ad and a view are required; otherwise the call is silently ignored.
        if (mMoPubNativeAd != null && view != null) {
            AmberAdLog.v(TAG + "prepare");
            mMoPubNativeAd.prepare(view);
            // Each prepare call attaches a new impression tracker to the view.
            setRecordImpression(view, this);
        }
    }

    @Nullable
    @Override
    public AmberNativeViewHolder renderAdView(@Nullable View view) {
        if (mMoPubNativeAd != null) {
            AmberAdLog.v(TAG + "renderAdView");
            mMoPubNativeAd.renderAdView(view);
        }
        // A holder is built from any non-null view, even when no ad is loaded.
        return view == null ? null : AmberNativeViewHolder.fromViewBinder(view, mViewBinder);
    }

    /**
     * Keeps the binder given at construction; the renderers built in initAd already use its ids.
     */
    @Override
    public void setViewBinder(AmberViewBinder viewBinder) {

    }

    @Override
    public void setRecordImpression(@NonNull View view, @NonNull final MoPubNativeAd nativeAd) {
        // Impressions need 50 and 1000 against the tracker's thresholds. isImpressionRecorded
        // always returns false and no flag is stored, so onAdShow fires each time the tracker
        // calls setImpressionRecorded.
        AmberImpressionTracker amberImpressionTracker = new AmberImpressionTracker(view.getContext());
        amberImpressionTracker.addView(view, new AmberImpressionInterface() {
            @Override
            public int getImpressionMinPercentageViewed() {
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }

            @Override
            public boolean isImpressionRecorded() {
                return false;
            }

            @Override
            public void recordImpression(final View view) {}

            @Override
            public void setImpressionRecorded() {
                mAdListener.onAdShow(nativeAd);
            }
        });
    }

    @Override
    public void prepare(@Nullable View view, List<View> adChoices) {
        if (mMoPubNativeAd != null && view != null) {
            AmberAdLog.v(TAG + "mMopubNativeAd");
            // Tries the mediation-specific prepare with the ad-choices views first; if it returns
            // false, it falls back to the plain MoPub prepare. The impression tracker is attached
            // either way.
            boolean state = MoPubMediationCompat.prepareFroFacebookMediation(mMoPubNativeAd, view, adChoices);
            if (!state) {
                mMoPubNativeAd.prepare(view);
            }
            setRecordImpression(view, this);
        }
    }
}
