/*
 * Validates the Smaato placement id and starts a banner load. Each loadAd call either reports a
 * failure through the listener adapter, or creates a new SmattoBannerAd with the stored ids (or
 * test ids) and loads it. The platform-level fields come from AbsBannerController.
 */
package com.dorroto.sdk.amberadsdk.smaato.banner;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AbsBannerController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

public class SmaatoBannerController extends AbsBannerController {

    public SmaatoBannerController(@NonNull Context context, int adStep, int adLoadMethod,
                                  @NonNull String amberAppId, @NonNull String amberPlacementId,
                                  @NonNull String sdkAppId, @NonNull String sdkPlacementId,
                                  int bannerSize, @NonNull IBannerAdListener mAdListener) {
        // 50012: the Smaato platform id
        super(context, adStep, adLoadMethod, 50012, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId,
                bannerSize, mAdListener);
    }


    @Override
    public void loadAd() {
        // A null or empty placement id fails the load through the adapter and returns before any
        // ad object is built, so no request is sent.
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w("smatto placementId is null");
            mAdListenerAdapter.onAdLoadFailure(AdError.create(this, "placementId is null"));
            return;
        }
        String sdkAppId = mSdkAppId;
        String sdkPlacementId = mSdkPlacementId;
        // In test mode, both ids passed to the ad become "0". Only these local copies change, so a
        // later load outside test mode still uses the configured fields.
        if (AmberAdSdk.getInstance().isTestAd()) {
            sdkAppId = "0";
            sdkPlacementId = "0";
        }
        SmattoBannerAd mBannerAd = new SmattoBannerAd(mContext, mAdStep, mAdLoadMethod,
                mAmberAppId, mAmberPlacementId,
                sdkAppId, sdkPlacementId, bannerSize, mActivityContext, mAdListenerAdapter);
        mBannerAd.setUniqueId(getUniqueId());
        mBannerAd.loadAd();
    }

}
