package com.dorroto.sdk.amberadsdk.ad.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.adapter.serial.SerialLoadStrategyImpl;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdLoadProcessStrategy;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.listener.delegate.dest.AdListenerDelegate;

import java.util.List;
import java.util.UUID;

/**
 * Runs a unit's ad chain: one controller per step whose platform is registered, loaded one after
 * another until one serves. The app's listener hears the chain begin, the ad that loaded (or the
 * failure of the whole chain) and what happens to the ad afterwards.
 */
public abstract class BaseAdManger implements IAdSpace, IAdLoadProcessStrategy<IAdController, IAd> {
    protected final Context mContext;
    protected final int mAdTypeId;
    protected final String mAppId;
    protected final String mUnitId;
    protected final IAdListener mOuterAdListener;
    private SerialLoadStrategyImpl mStrategy;
    private boolean mDestroyed;

    public BaseAdManger(@NonNull Context context, int adTypeId, @NonNull String appId, @NonNull String unitId,
                        @NonNull IAdListener outerAdListener) {
        mContext = context;
        mAdTypeId = adTypeId;
        mAppId = appId;
        mUnitId = unitId;
        mOuterAdListener = outerAdListener;
    }

    /**
     * The config of a step of the given ad type; managers whose ads need more than the base config
     * override it.
     */
    @NonNull
    protected BaseAdConfig createAdConfig(int adTypeId) {
        return new BaseAdConfig();
    }

    public void requestAd() {
        if (mDestroyed) {
            return;
        }
        AdListenerDelegate listener = new AdListenerDelegate(mOuterAdListener);
        mStrategy = new SerialLoadStrategyImpl(listener);
        String uniqueId = UUID.randomUUID().toString();
        IAdController first = null;
        IAdController last = null;
        List<AdData> chain = AmberAdSdk.getInstance().getAdChain(mContext, mUnitId);
        for (AdData step : chain) {
            IAdController controller = createAdController(step, last == null ? 0 : last.getAdStep() + 1, listener);
            if (controller == null) {
                continue;
            }
            controller.setUniqueId(uniqueId);
            controller.setAdLoadProcessStrategy(this);
            if (last == null) {
                first = controller;
            } else {
                last.setNextAdController(controller);
            }
            last = controller;
        }
        if (first == null) {
            listener.onAdLoadFailure(AdError.create("no ad platform for unit " + mUnitId));
            return;
        }
        listener.onAdChainBeginRun(this);
        first.loadAd();
    }

    private IAdController createAdController(AdData step, int adStep, IAdListener listener) {
        AbstractAdPlatformCreator creator = AmberAdSdk.getInstance().getAdPlatformCreator(mContext, step);
        if (creator == null) {
            return null;
        }
        int adTypeId = step.adTypeId == 0 ? mAdTypeId : step.adTypeId;
        BaseAdConfig config = createAdConfig(adTypeId);
        config.adTypeId = adTypeId;
        config.adStep = adStep;
        config.adLoadMethod = step.adLoadMethod;
        config.amberAppId = mAppId;
        config.amberPlacementId = mUnitId;
        config.sdkAppId = step.sdkAppId;
        config.sdkPlacementId = step.sdkPlacementId;
        config.listener = listener;
        return creator.createAdController(mContext, config);
    }

    /**
     * After destroy no load result reaches the app: an ad that still loads is destroyed at once.
     */
    @Override
    public void onAdLoadSuccess(@NonNull IAdController controller, @NonNull IAd ad) {
        if (mDestroyed) {
            ad.destroy();
        } else {
            mStrategy.onAdLoadSuccess(controller, ad);
        }
    }

    @Override
    public void onAdLoadFailure(@NonNull IAdController controller, @NonNull AdError<?> error) {
        if (!mDestroyed) {
            mStrategy.onAdLoadFailure(controller, error);
        }
    }

    /**
     * Stops the running chain. An ad the app already has stays usable.
     */
    public void destroy() {
        mDestroyed = true;
    }
}
