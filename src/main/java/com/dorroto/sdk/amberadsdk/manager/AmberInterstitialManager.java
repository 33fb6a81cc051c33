package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.manager.listenertranformer.AdListenerTransformerFactory;

/**
 * Loads an interstitial for a unit. Pass an Activity as the context: interstitials show from one.
 */
public class AmberInterstitialManager extends BaseAdManger {

    public AmberInterstitialManager(@NonNull Context context, @NonNull String appId, @NonNull String unitId,
                                    AmberInterstitialAdListener listener) {
        super(context, 3, appId, unitId, AdListenerTransformerFactory.transformInterstitialAdListener(listener));
    }

    /**
     * Asks the chain to hand on the best ad it has without waiting for more steps. Serial loading
     * hands each ad on as soon as it loads, so no ad is ever waiting.
     */
    public void returnAdImmediately() {
    }
}
