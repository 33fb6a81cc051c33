/*
 * Merges the results of several ad loads run in parallel for one placement into one ad object
 * whose view can be swapped. Each controller reports with an ad step, and a lower step is
 * preferred. The first success goes to IParallelCallback as a banner, native or multi delegate and
 * gets an impression tracker. Each later success with a lower step replaces the view in the shared
 * RelativeLayout container and destroys the ad it replaces. Failures are gathered and reported
 * once, combined, only if all mAdCount loads fail before any success, and a ReentrantLock
 * serializes both callbacks over this shared state.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdLoadProcessStrategy;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IBannerAd;
import com.dorroto.sdk.amberadsdk.ad.core.INativeAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IViewAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAd;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.business.AdResourceRecycleManager;
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;
import com.dorroto.sdk.amberadsdk.natived.base.BaseNativeAd;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts both as the load strategy that controllers report to and as the IParallelAdResult the
 * caller can ask whether the preferred ad has come back.
 */
class ParallelReplaceLoadListenerImpl
        implements IAdLoadProcessStrategy<IAdController, IViewAd>, IParallelAdResult {

    /**
     * Step reported by a delegate before any real ad has been handed to it.
     */
    private static final int UNKNOWN_STEP = -1;
    /**
     * Guards every read and write of the failure set, desired step, last step and response flag in
     * the two load callbacks, since parallel controllers can report at the same time.
     */
    private final ReentrantLock mReentrantLock = new ReentrantLock();
    private final ViewGroup mAdContainer;
    /**
     * Error messages in arrival order, joined with "#" into the single failure sent once every
     * load has failed.
     */
    private final List<String> adErrorMsgList = new ArrayList<>();
    private final IParallelCallback mParallelCallback;
    private final int mAdCount;
    /**
     * Set by the first success or by the combined failure, so the caller is notified once, and
     * failures arriving after it are no longer counted.
     */
    private boolean hasResponseCallback = false;
    /**
     * Step of the ad now shown; starts at Integer.MAX_VALUE so that any reported step beats it on
     * the first success.
     */
    private volatile int lastAdStep = Integer.MAX_VALUE;
    private volatile int failureTimes = 0;
    /**
     * Steps that have failed; used to move the desired step past every failed step, in any order.
     */
    private final Set<Integer> mFailureAdSteps = new HashSet<>();
    /**
     * Lowest step not known to have failed, i.e. the best ad that can still arrive.
     */
    private int mDesiredAdStep = 0;
    /**
     * True once the ad shown is the best that can still arrive, either because it came back or
     * because every lower step failed.
     */
    private boolean isDesiredAdReturn;
    private IAd mAdImpl;
    private IAd mLastAd;
    /**
     * Shared by the tracker callbacks so onAdShow is reported once per listener.
     */
    private boolean mImpressionRecorded;

    /**
     * adCount must equal the number of parallel loads, because the combined failure fires only
     * when the failure count reaches it exactly.
     */
    public ParallelReplaceLoadListenerImpl(@NonNull Context context, int adLoadMethod, int type,
                                           @NonNull String amberAppId, @NonNull String amberPlacementId, int adStyle, int adCount,
                                           @NonNull IParallelCallback callback) {
        mAdCount = adCount;
        mParallelCallback = callback;
        mAdContainer = new RelativeLayout(context);
        // Type 2 builds a banner delegate, 1 a native one and 5 a multi one; any other value
        // leaves mAdImpl null, and the instanceof checks in onAdLoadSuccess then set nothing.
        switch (type) {
            case 2:
                mAdImpl = new BannerAdDelegate(context, adLoadMethod, amberAppId, amberPlacementId, adStyle, this);
                break;
            case 1:
                mAdImpl = new NativeAdDelegate(context, adLoadMethod, amberAppId, amberPlacementId, this);
                break;
            case 5:
                mAdImpl = new MultiAdDelegate(context, adLoadMethod, amberAppId, amberPlacementId, adStyle, this);
                break;
            default:
                break;
        }
    }

    /**
     * Tracks the container, not the child ad view, so replacements made after the first success
     * stay under the same tracker; the show is reported against mAdImpl, the delegate the caller
     * already holds.
     */
    private void setRecordImpression(@NonNull final IAdController adController, @NonNull final View adView) {
        final AmberImpressionTracker impressionTracker = new AmberImpressionTracker(adView.getContext());
        impressionTracker.addView(adView, new AmberImpressionInterface() {
            @Override
            public boolean isImpressionRecorded() {
                return mImpressionRecorded;
            }

            @Override
            public void recordImpression(View view) {
                if (mParallelCallback != null) {
                    mParallelCallback.onAdShow(adController, mAdImpl);
                }
                // Detaches the view after the first recorded impression, so the tracker stops
                // watching it.
                impressionTracker.removeView(view);
            }

            @Override
            public void setImpressionRecorded() {
                mImpressionRecorded = true;
            }

            @Override
            public int getImpressionMinPercentageViewed() {
                // Counts an impression only when half the view is visible for at least 1000 ms.
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }
        });
    }

    /**
     * Every delegate returns this container from getAdView, so a caller that added it to its
     * layout sees later replacements without another callback.
     */
    public View getAdView() {
        return mAdContainer;
    }

    @Override
    public boolean isDesiredAdReturn() {
        return isDesiredAdReturn;
    }

    /**
     * Example with mAdCount 3 and steps 0, 1, 2: step 0 fails, so the desired step becomes 1; step
     * 2 succeeds and is shown, not desired; step 1 fails, so the desired step skips to 2, equal to
     * lastAdStep, and isDesiredAdReturn turns true.
     */
    @Override
    public void onAdLoadFailure(@NonNull IAdController adController, @NonNull AdError adError) {
        mReentrantLock.lock();
        try {
            mFailureAdSteps.add(adController.getAdStep());
            // Loops rather than incrementing once, because failures can arrive out of order and
            // several consecutive steps may already be in the set.
            while (mFailureAdSteps.contains(mDesiredAdStep)) {
                mDesiredAdStep++;
            }
            // Covers the case where a higher-step ad is already shown and the failure of every
            // lower step makes it the best possible.
            if (lastAdStep == mDesiredAdStep) {
                isDesiredAdReturn = true;
            }
            // After any success or the combined failure has been reported, a failure only updates
            // the desired-step state above.
            if (hasResponseCallback) {
                return;
            }
            failureTimes++;
            adErrorMsgList.add(adError.getErrorMsg());
            // With equality, a failure arriving after the count has been reached will not report a
            // second time, although hasResponseCallback already blocks that.
            if (failureTimes == mAdCount) {
                if (mParallelCallback != null) {
                    mParallelCallback.onAdLoadFailure(adController, AdError.create(TextUtils.join("#", adErrorMsgList)));
                }
                hasResponseCallback = true;
            }
        } finally {
            mReentrantLock.unlock();
        }
    }

    /**
     * Example: step 2 succeeds first and is shown and reported; step 0 then beats it, replacing
     * the view and destroying the step 2 ad without a second callback; a later step 1 is not below
     * 0 and is destroyed at once.
     */
    @Override
    public void onAdLoadSuccess(@NonNull IAdController adController, @NonNull IViewAd adViewAd) {
        mReentrantLock.lock();
        try {
            // A strict comparison, so an ad with the same step as the shown one is discarded
            // rather than swapped in.
            if (adController.getAdStep() < lastAdStep) {
                lastAdStep = adController.getAdStep();
                if (lastAdStep == mDesiredAdStep) {
                    isDesiredAdReturn = true;
                }
                // The delegate is filled before the callback below, so the caller receives it with
                // the platform id, step, unique id and ad fields already set.
                if (mAdImpl instanceof NativeAdDelegate) {
                    ((NativeAdDelegate) mAdImpl).setNativeAd(adViewAd);
                } else if (mAdImpl instanceof BannerAdDelegate) {
                    ((BannerAdDelegate) mAdImpl).setBannerAd(adViewAd);
                } else if (mAdImpl instanceof MultiAdDelegate) {
                    ((MultiAdDelegate) mAdImpl).setMultiAd(adViewAd);
                }
                // Only the first winning ad is reported and tracked; later, better ads reach the
                // caller only through the container view.
                if (!hasResponseCallback) {
                    if (mParallelCallback != null) {
                        mParallelCallback.onAdLoadSuccess(adController, mAdImpl);
                        setRecordImpression(adController, mAdContainer);
                    }
                }
                // Clears the previous winner's view before adding the new one, so the container
                // holds at most one ad view.
                mAdContainer.removeAllViews();
                // Asks the winning ad itself for its view; if it returns null the container stays
                // empty until a better ad arrives.
                final View adView = adViewAd.getAdView(null);
                if (adView != null) {
                    RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mAdContainer.addView(adView, layoutParams);
                }
                //销毁上一次的广告
                AdResourceRecycleManager.getInstance().destroy(this.mLastAd, 1);
                this.mLastAd = adViewAd;
            } else {
                //销毁这次的广告
                AdResourceRecycleManager.getInstance().destroy(adViewAd, 1);
            }
            // Also set when a success is discarded; that branch is reached only after an earlier
            // success, so the flag is already true there.
            hasResponseCallback = true;
        } finally {
            mReentrantLock.unlock();
        }
    }

    private static class BannerAdDelegate extends AmberBannerAdImpl {

        @NonNull
        private IBannerAd mBannerAd;
        @NonNull
        private ParallelReplaceLoadListenerImpl mParallelReplaceLoadListenerImpl;

        public BannerAdDelegate(@NonNull Context context, int adLoadMethod, @NonNull String amberAppId,
                                @NonNull String amberPlacementId, int bannerSize,
                                @NonNull ParallelReplaceLoadListenerImpl impl) {
            super(context, -1, adLoadMethod, 0, amberAppId,
                    amberPlacementId, "", "", bannerSize, new WeakReference<>(context), null);
            mParallelReplaceLoadListenerImpl = impl;
        }

        /**
         * Left empty: the delegate's content arrives through setBannerAd, not from its own
         * initialization or load.
         */
        @Override
        protected void initAd() {

        }

        @Override
        protected void loadAd() {

        }

        /**
         * Destroys the banner currently wrapped, then notifies as any banner would; earlier
         * winners were already destroyed when they were replaced.
         */
        @Override
        protected void destroyAd() {
            if (mBannerAd != null) {
                mBannerAd.destroy();
            }
            notifyAdDestroy();
        }

        @Override
        public int getAdPlatformId() {
            return mBannerAd == null ? 0 : mBannerAd.getAdPlatformId();
        }

        @Override
        public int getAdStep() {
            return mBannerAd == null ? UNKNOWN_STEP : mBannerAd.getAdStep();
        }

        /**
         * Returns the shared container rather than a banner view, so the shown ad can change
         * underneath the caller.
         */
        @Override
        public View getAdView(@Nullable ViewGroup parentView) {
            return mParallelReplaceLoadListenerImpl.getAdView();
        }

        @NonNull
        @Override
        public String getSdkAppId() {
            return mBannerAd == null ? "" : mBannerAd.getSdkAppId();
        }

        @NonNull
        @Override
        public String getSdkPlacementId() {
            return mBannerAd == null ? "" : mBannerAd.getSdkPlacementId();
        }

        /**
         * The argument must be an AmberBannerAdImpl or null, as the cast below requires; copying
         * its analytics adapter and unique id makes events of the delegate count for the real
         * banner.
         */
        void setBannerAd(IViewAd adViewAd) {
            mBannerAd = (IBannerAd) adViewAd;
            if (mBannerAd != null) {
                mAnalyticsAdapter =
                        ((AmberBannerAdImpl) mBannerAd).getAnalyticsAdapter();
                setUniqueId(mBannerAd.getUniqueId());
            }
        }
    }

    private static class NativeAdDelegate extends AmberNativeAdImpl {
        @NonNull
        private INativeAd mNativeAd;
        @NonNull
        private ParallelReplaceLoadListenerImpl mParallelReplaceLoadListenerImpl;

        public NativeAdDelegate(@NonNull Context context, int adLoadMethod, @NonNull String amberAppId,
                                @NonNull String amberPlacementId,
                                @NonNull ParallelReplaceLoadListenerImpl impl) {
            super(context, -1, adLoadMethod, 0, amberAppId,
                    amberPlacementId, "", "", null, null, new WeakReference<>(context));
            mParallelReplaceLoadListenerImpl = impl;
        }

        @Override
        protected void initAd() {

        }

        @Override
        protected void loadAd() {

        }

        @Override
        protected void destroyAd() {
            if (mNativeAd != null) {
                mNativeAd.destroy();
            }
            notifyAdDestroy();
        }

        /**
         * No view of its own is built or rendered; getAdView supplies the container instead.
         */
        @Override
        protected View createAdView(ViewGroup parentView) {
            return null;
        }

        @Override
        protected void prepare(@Nullable View view) {

        }

        @Override
        protected void prepare(@Nullable View view, @Nullable List<View> list) {

        }

        @Override
        public void setViewBinder(AmberViewBinder adViewBinder) {

        }

        @Override
        protected AmberNativeViewHolder renderAdView(View view) {
            return null;
        }

        @Override
        public int getAdPlatformId() {
            return mNativeAd == null ? 0 : mNativeAd.getAdPlatformId();
        }

        @Override
        public int getAdStep() {
            return mNativeAd == null ? UNKNOWN_STEP : mNativeAd.getAdStep();
        }

        @Nullable
        @Override
        public View getAdView(@Nullable ViewGroup parentView) {
            return mParallelReplaceLoadListenerImpl.getAdView();
        }

        @NonNull
        @Override
        public String getSdkAppId() {
            return mNativeAd == null ? "" : mNativeAd.getSdkAppId();
        }

        @NonNull
        @Override
        public String getSdkPlacementId() {
            return mNativeAd == null ? "" : mNativeAd.getSdkPlacementId();
        }

        /**
         * The argument must be an AmberNativeAdImpl or null, as the casts require; the analytics
         * adapter and unique id are copied for any such ad, but the text, image and link fields
         * only when it is a BaseNativeAd.
         */
        void setNativeAd(IViewAd adViewAd) {
            mNativeAd = (INativeAd) adViewAd;
            if (mNativeAd != null) {
                mAnalyticsAdapter =
                        ((AmberNativeAdImpl) mNativeAd).getAnalyticsAdapter();
                setUniqueId(mNativeAd.getUniqueId());
            }

            if (adViewAd instanceof BaseNativeAd) {
                setTitle(((AmberNativeAdImpl) mNativeAd).getTitle());
                setDescription(((AmberNativeAdImpl) mNativeAd).getDescription());
                setMainImageUrl(((AmberNativeAdImpl) mNativeAd).getMainImageUrl());
                setIconImageUrl(((AmberNativeAdImpl) mNativeAd).getIconImageUrl());
                setAdChoiceUrl(((AmberNativeAdImpl) mNativeAd).getAdChoiceUrl());
                setCallToAction(((AmberNativeAdImpl) mNativeAd).getCallToAction());
                setJumpLink(((AmberNativeAdImpl) mNativeAd).getJumpLink());
                setReferrer(((AmberNativeAdImpl) mNativeAd).getReferrer());
            }
        }
    }

    private static class MultiAdDelegate extends AmberMultiNativeAd {
        @NonNull
        private AmberMultiNativeAd mMultiAd;
        @NonNull
        private ParallelReplaceLoadListenerImpl mParallelReplaceLoadListenerImpl;

        public MultiAdDelegate(@NonNull Context context, int adLoadMethod, @NonNull String amberAppId,
                               @NonNull String amberPlacementId, int compositeType,
                               @NonNull ParallelReplaceLoadListenerImpl impl) {
            super(context, -1, adLoadMethod, 0, amberAppId,
                    amberPlacementId, "", "", compositeType);
            mParallelReplaceLoadListenerImpl = impl;
        }

        @Nullable
        @Override
        public IAd getInnerAd() {
            // Gives the inner ad of the wrapped multi ad, or null before one has been set.
            return mMultiAd != null ? mMultiAd.getInnerAd() : null;
        }

        @Override
        protected void destroyAd() {
            if (mMultiAd != null) {
                mMultiAd.destroy();
            }
            notifyAdDestroy();
        }

        @Override
        public int getAdPlatformId() {
            return mMultiAd == null ? 0 : mMultiAd.getAdPlatformId();
        }

        /**
         * Before an ad is set, falls back to the name AdPlatformNameGetter gives for platform id
         * 0, matching getAdPlatformId.
         */
        @Override
        public String getAdPlatformName() {
            return mMultiAd == null ?
                    AdPlatformNameGetter.getPlatformName(0) :
                    mMultiAd.getAdPlatformName();
        }

        @Override
        public int getAdStep() {
            return mMultiAd == null ? UNKNOWN_STEP : mMultiAd.getAdStep();
        }

        @Nullable
        @Override
        public View getAdView(@Nullable ViewGroup parentView) {
            return mParallelReplaceLoadListenerImpl.getAdView();
        }

        /**
         * Each typed getter returns an ad only when the wrapped multi ad reports that type, so at
         * most one of the three is non-null for a given wrapped ad.
         */
        @Override
        public AmberBannerAd getAmberBannerAd() {
            return mMultiAd == null ?
                    null :
                    mMultiAd.isBanner() ? mMultiAd.getAmberBannerAd() : null;
        }

        @Override
        public AmberInterstitialAd getAmberInterstitialAd() {
            return mMultiAd == null ?
                    null :
                    mMultiAd.isInterstitial() ? mMultiAd.getAmberInterstitialAd() : null;
        }

        @Override
        public AmberNativeAd getAmberNativeAd() {
            return mMultiAd == null ? null : mMultiAd.isNative() ? mMultiAd.getAmberNativeAd() : null;
        }

        /**
         * The delegate's own type flags stay false; callers have to check the typed getters or the
         * inner ad instead.
         */
        @Override
        public boolean isBanner() {
            return false;
        }

        @Override
        public boolean isCombine() {
            return true;
        }

        @Override
        public boolean isInterstitial() {
            return false;
        }

        @Override
        public boolean isNative() {
            return false;
        }

        /**
         * Empty until the first winning ad has been set, whatever has been loaded elsewhere.
         */
        @Override
        public boolean isEmpty() {
            return mMultiAd == null;
        }

        @NonNull
        @Override
        public String getSdkAppId() {
            return mMultiAd == null ? "" : mMultiAd.getSdkAppId();
        }

        @NonNull
        @Override
        public String getSdkPlacementId() {
            return mMultiAd == null ? "" : mMultiAd.getSdkPlacementId();
        }

        /**
         * Unlike the other two delegates, copies only the unique id and no analytics adapter.
         */
        void setMultiAd(IViewAd adViewAd) {
            mMultiAd = (AmberMultiNativeAd) adViewAd;
            if (mMultiAd != null) {
                setUniqueId(mMultiAd.getUniqueId());
            }
        }
    }
}
