/*
 * Handles banner ad callbacks for a BaseActivity. It reports load, click and impression events and
 * puts the loaded ad view into the activity's adContainer. When the ad chain starts, it lets the
 * manager prepare that container. Error, request and close callbacks do nothing.
 */
package com.obmeren.qrcodescanner.base;

import android.view.View;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAd;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.manager.IAmberBannerManager;
import com.obmeren.qrcodescanner.stats.EventReporter;

class BannerAdListener implements AmberBannerAdListener {
    final BaseActivity activity;

    BannerAdListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onAdRequest(AmberBannerAd amberBannerAd) {

    }


    @Override
    public void onAdLoaded(AmberBannerAd amberBannerAd) {
        EventReporter.reportEvent(activity,"QR_Banner_loaded");
        if (amberBannerAd != null) {
            View loadedView = amberBannerAd.getAdView(activity.adContainer);
            if (loadedView != null) {
                // Removing earlier children first means the container holds only the newly loaded
                // ad view.
                activity.adContainer.removeAllViews();
                activity.adContainer.addView(loadedView);
            }
        }
    }

    @Override
    public void onAdClicked(AmberBannerAd amberBannerAd) {
        EventReporter.reportEvent(activity,"QR_Banner_click");
    }

    @Override
    public void onAdClose(AmberBannerAd amberBannerAd) {

    }

    @Override
    public void onBannerAdChainBeginRun(IAmberBannerManager bannerManager) {
        // adContainer is non-null here because BaseActivity creates this listener only after
        // finding the container in its layout.
        bannerManager.addSpaceViewToAdLayout(activity.adContainer);
    }

    @Override
    public void onLoggingImpression(AmberBannerAd amberBannerAd) {
        EventReporter.reportEvent(activity,"QR_Banner_show");
    }
}
