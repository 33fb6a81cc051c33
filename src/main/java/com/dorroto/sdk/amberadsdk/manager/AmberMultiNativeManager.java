/*
 * Runs a unit's chain as ad type 5 and builds each step's config from that step's own type. Type 1
 * gets a native config with the view binder, and every other type gets a banner config with the
 * banner size. The app's listener is first transformed by AdListenerTransformerFactory and then
 * wrapped in MultiAdWrapper. The wrapper turns each ad the chain reports into an
 * AmberMultiNativeAd before passing it on. It caches the wrapper it last made, so consecutive
 * callbacks of one ad (request, load, show, click, close) reach the app with the same
 * AmberMultiNativeAd object.
 */
package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IMultiAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IMultiAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger;
import com.dorroto.sdk.amberadsdk.manager.listenertranformer.AdListenerTransformerFactory;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAdListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

/**
 * Loads, for a unit, whichever of its steps serves first, native ads (type 1) laid out by the view
 * binder or banners (type 2) of the given size, and hands it to the app as an AmberMultiNativeAd.
 */
public class AmberMultiNativeManager extends BaseAdManger implements IAmberMultiNativeManager {
    /**
     * Read only when a step's type is 1.
     */
    private final AmberViewBinder mViewBinder;
    /**
     * Read for every step whose type isn't 1.
     */
    private final int mBannerSize;

    public AmberMultiNativeManager(@NonNull Context context, @NonNull String appId, @NonNull String unitId,
                                   @NonNull AmberViewBinder viewBinder, AmberMultiNativeAdListener listener,
                                   int bannerSize) {
        super(context, 5, appId, unitId,
                new MultiAdWrapper(AdListenerTransformerFactory.transformMultiAdListener(listener)));
        mViewBinder = viewBinder;
        mBannerSize = bannerSize;
    }

    @NonNull
    @Override
    protected BaseAdConfig createAdConfig(int adTypeId) {
        // Any other type, 2 or anything else, falls through to a banner config.
        if (adTypeId == 1) {
            NativeAdConfig config = new NativeAdConfig();
            config.viewBinder = mViewBinder;
            return config;
        }
        BannerAdConfig config = new BannerAdConfig();
        config.bannerSize = mBannerSize;
        return config;
    }

    /**
     * Hands the app listener each ad of the chain wrapped as the AmberMultiNativeAd of the request.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class MultiAdWrapper implements IAdListener, IOnAdShowListener, IOnAdClosedListener,
            IOnAdChainBeginRunListener {
        private final IMultiAdListener<IMultiAd> mListener;
        // The wrapper handed out last, reused for as long as the same inner ad keeps reporting.
        private AmberMultiNativeAd mMultiAd;

        MultiAdWrapper(IMultiAdListener<IMultiAd> listener) {
            mListener = listener;
        }

        private AmberMultiNativeAd wrap(IAd ad) {
            // Compares by identity. For example, ad A's request and load share one wrapper. Ad B's
            // request then replaces it, and any later callback from A gets a fresh wrapper around
            // A.
            if (mMultiAd == null || mMultiAd.getInnerAd() != ad) {
                mMultiAd = new AmberMultiNativeAd(ad);
            }
            return mMultiAd;
        }

        @Override
        public void onAdChainBeginRun(@NonNull IAdSpace adSpace) {
            // The ad space is passed through as is; only ads are wrapped.
            mListener.onAdChainBeginRun(adSpace);
        }

        @Override
        public void onAdRequest(@NonNull IAd ad) {
            mListener.onAdRequest(wrap(ad));
        }

        @Override
        public void onAdLoadSuccess(@NonNull IAd ad) {
            mListener.onAdLoadSuccess(wrap(ad));
        }

        @Override
        public void onAdLoadFailure(@NonNull AdError error) {
            // A failure carries no ad here, so nothing is wrapped and the cached wrapper is left
            // as it was.
            mListener.onAdLoadFailure(error);
        }

        @Override
        public void onAdClick(@NonNull IAd ad) {
            mListener.onAdClick(wrap(ad));
        }

        @Override
        public void onAdShow(@NonNull IAd ad) {
            mListener.onAdShow(wrap(ad));
        }

        @Override
        public void onAdClosed(@NonNull IAd ad) {
            mListener.onAdClosed(wrap(ad));
        }
    }
}
