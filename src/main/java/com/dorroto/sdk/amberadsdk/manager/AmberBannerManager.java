package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.manager.listenertranformer.AdListenerTransformerFactory;

/**
 * Loads a banner of the given size (1001 standard, 1003 medium rectangle) for a unit.
 */
public class AmberBannerManager extends BaseAdManger implements IAmberBannerManager {
    private final int mBannerSize;

    public AmberBannerManager(@NonNull Context context, @NonNull String appId, @NonNull String unitId,
                              AmberBannerAdListener listener, int bannerSize) {
        super(context, 2, appId, unitId, AdListenerTransformerFactory.transformBannerAdListener(listener));
        mBannerSize = bannerSize;
    }

    @NonNull
    @Override
    protected BaseAdConfig createAdConfig(int adTypeId) {
        BannerAdConfig config = new BannerAdConfig();
        config.bannerSize = mBannerSize;
        return config;
    }

    /**
     * The placeholder is as tall as the banner will be, 250 dp for a medium rectangle and 50 dp
     * otherwise, so the layout doesn't jump when the banner arrives.
     */
    @Override
    public void addSpaceViewToAdLayout(ViewGroup adLayout) {
        if (adLayout == null) {
            return;
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        int height = (int) ((mBannerSize == 1003 ? 250 : 50) * density + 0.5f);
        adLayout.removeAllViews();
        adLayout.addView(new View(mContext), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}
