/*
 * Wraps a Smaato BannerView as a banner ad. The constructor runs initAd, which creates the view,
 * attaches a receive listener, parses the numeric publisher and adspace ids, and sets the reload,
 * location and size options. loadAd then starts the asynchronous request and reports it. The
 * shared hasCallback flag lets only the first load result reach the listener, whether it comes
 * from the receive listener or from an id parse failure.
 */
package com.dorroto.sdk.amberadsdk.smaato.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.lang.ref.WeakReference;

class SmattoBannerAd extends AmberBannerAdImpl {


    /**
     * Created in initAd and handed to setAdView only when a non-error banner arrives.
     */
    private BannerView mBannerView;

    protected SmattoBannerAd(@NonNull Context context, int adStep, int adLoadMethod, @NonNull String amberAppId,
                             @NonNull String adAmberPlacementId,
                             @NonNull String adAppId, @NonNull String adPlacementId,
                             int bannerSize, WeakReference<Context> activityRef, @NonNull IBannerAdListener mAdListener) {
        // 50012: the Smaato platform id
        super(context, adStep, adLoadMethod, 50012, amberAppId, adAmberPlacementId, adAppId, adPlacementId,
                bannerSize, activityRef, mAdListener);
        // Runs after super, so mContext and the sdk ids are already set. This means an id parse
        // failure is reported during construction, before loadAd is called.
        initAd();

    }

    @Override
    protected void destroyAd() {
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        notifyAdDestroy();
    }

    @Override
    protected void initAd() {
        mBannerView = new BannerView(mContext);
        mBannerView.addAdListener(new AdListenerInterface() {
            @Override
            public void onReceiveAd(AdDownloaderInterface adDownloader, ReceivedBannerInterface receivedBanner) {
                // Auto reload is enabled below, so onReceiveAd can fire again for later banners.
                // The flag makes only the first outcome count as the load result.
                if (!hasCallback) {
                    hasCallback = true;
                if (receivedBanner.getStatus() != BannerStatus.ERROR) {
                    setAdView(mBannerView);
                    mAdListener.onAdLoadSuccess(SmattoBannerAd.this);
                } else {
                    mAdListener.onAdLoadFailure(AdError.create(SmattoBannerAd.this,String.valueOf(receivedBanner.getErrorCode())));
                }
                }
            }
        });
        // A non-numeric id such as "abc" makes parseLong throw. If the publisher id fails, the
        // adspace id is never set. Setup still continues after the catch.
        try {

            mBannerView.getAdSettings().setPublisherId(Long.parseLong(mSdkAppId));

            mBannerView.getAdSettings().setAdspaceId(Long.parseLong(mSdkPlacementId));
        } catch (Exception e) {
            if (!hasCallback) {
                hasCallback = true;
                mAdListener.onAdLoadFailure(AdError.create(this, "smatto Long parse error"));
            }
        }
        mBannerView.setAutoReloadEnabled(true);
        mBannerView.setLocationUpdateEnabled(true);
        // 1003: medium rectangle banner, 1001: default banner
        if (bannerSize == 1003) {
            mBannerView.getAdSettings().setAdDimension(AdDimension.MEDIUMRECTANGLE);
        } else if (bannerSize == 1001) {
            mBannerView.getAdSettings().setAdDimension(AdDimension.DEFAULT);
        }
    }

    @Override
    protected void loadAd() {
        if (mBannerView != null)
            mBannerView.asyncLoadNewBanner();
        // onAdRequest is sent after the load is started, and it is also sent when the view is
        // null.
        mAdListener.onAdRequest(this);
    }
}
