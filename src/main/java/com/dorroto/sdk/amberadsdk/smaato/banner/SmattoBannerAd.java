package com.dorroto.sdk.amberadsdk.smaato.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.smaato.soma.BannerView;
import com.smaato.soma.Ma;
import com.smaato.soma.a.a.b_2;
import com.smaato.soma.c_2;
import com.smaato.soma.d_2;
import com.smaato.soma.e_2;

import java.lang.ref.WeakReference;

/**
 * Wraps a Smaato BannerView. initAd runs in the constructor, so the view and its listener exist
 * before loadAd is called.
 */
class SmattoBannerAd extends AmberBannerAdImpl {


    private BannerView mBannerView;

    protected SmattoBannerAd(@NonNull Context context, int adSourceId, int adSourceFlag, @NonNull String amberAppId,
                             @NonNull String adAmberPlacementId,
                             @NonNull String adAppId, @NonNull String adPlacementId,
                             int bannerSize, WeakReference<Context> activityRef, @NonNull IBannerAdListener mAdListener) {
        // 50012: Smaato banner ad source flag
        super(context, adSourceId, adSourceFlag, 50012, amberAppId, adAmberPlacementId, adAppId, adPlacementId,
                bannerSize, activityRef, mAdListener);
        initAd();

    }

    @Override
    protected void destroyAd() {
        if (mBannerView != null) {
            mBannerView.e();
        }
        // notifyAdDestroy runs even when no view was created.
        notifyAdDestroy();
    }

    @Override
    protected void initAd() {
        mBannerView = new BannerView(mContext);
        mBannerView.a(new e_2() {
            @Override
            public void onReceiveAd(d_2 adDownloader, Ma settings) {
                // hasCallback lets only the first result through, whether an id parse failure or a
                // receive callback; later receives are dropped.
                if (!hasCallback) {
                    hasCallback = true;
                // Any status other than ERROR counts as loaded; the view is attached before
                // success is reported so listeners can read it.
                if (settings.getStatus() != b_2.ERROR) {
                    setAdView(mBannerView);
                    mAdListener.onAdLoadSuccess(SmattoBannerAd.this);
                } else {
                    mAdListener.onAdLoadFailure(AdError.create(SmattoBannerAd.this,String.valueOf(settings.getErrorCode())));
                }
                }
            }
        });
        try {

            // Both ids must be decimal longs; "12a" or an empty string throws and is reported once
            // as a load failure, and setup still continues after the catch.
            mBannerView.getAdSettings().b(Long.parseLong(mSdkAppId));

            mBannerView.getAdSettings().a(Long.parseLong(mSdkPlacementId));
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
            mBannerView.getAdSettings().a(c_2.MEDIUMRECTANGLE);
        } else if (bannerSize == 1001) {
            mBannerView.getAdSettings().a(c_2.DEFAULT);
        }
    }

    @Override
    protected void loadAd() {
        if (mBannerView != null)
            mBannerView.a();
        mAdListener.onAdRequest(this);
    }
}
