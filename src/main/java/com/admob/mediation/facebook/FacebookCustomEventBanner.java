/*
 * Serves mediation banner requests with Facebook Audience Network banners. requestBannerAd
 * validates the server parameter and size and checks that the size maps to a supported Facebook
 * size, then starts Facebook SDK initialization. On success the callback calls
 * createAndLoadBannerAd, which builds the Facebook view, wraps it and loads it. Size mapping takes
 * three candidate heights at the requested width, keeps the largest one that fits within the
 * requested size, and matches it to a Facebook size constant. Among the lifecycle calls, only
 * destroy does anything.
 */
package com.admob.mediation.facebook;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import java.util.ArrayList;

@Keep
final class FacebookCustomEventBanner implements CustomEventBanner {
    /**
     * Facebook banner view from the latest load; onDestroy destroys it.
     */
    private AdView mAdView;

    /**
     * Container handed to the mediation listener as the banner view; it holds mAdView laid out at
     * the requested pixel size.
     */
    private RelativeLayout mWrappedAdView;

    /**
     * Runs after the Facebook SDK has initialized. The Google size is translated again here. The
     * Facebook view then gets layout params equal to the Google size in pixels and is placed in a
     * RelativeLayout, and FacebookBannerListener reports that wrapper as the loaded view.
     */
    final void createAndLoadBannerAd(Context context,
                                      String placementId,
                                      com.google.android.gms.ads.AdSize adSize,
                                      MediationAdRequest mediationAdRequest,
                                      CustomEventBannerListener customEventBannerListener) {
        com.facebook.ads.AdSize translatedAdSize = getAdSize(context, adSize);
        mAdView = new AdView(context, placementId, translatedAdSize);
        mWrappedAdView = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(context), adSize.getHeightInPixels(context));
        mAdView.setLayoutParams(layoutParams);
        mWrappedAdView.addView(mAdView);
        mAdView.setAdListener(new FacebookBannerListener(mWrappedAdView, customEventBannerListener));
        FacebookAdUtils.applyRequestSettings(mediationAdRequest);
        mAdView.loadAd();
    }

    /**
     * Among the potential sizes that fit within the given size, returns the largest by area.
     *
     * @return The largest fitting size, or null if none fits or an argument is null.
     */
    public static AdSize findClosestSize(Context context,
                                         AdSize adSize,
                                         ArrayList<AdSize> potentials) {
        if (potentials == null || adSize == null) {
            return null;
        }

        AdSize closestSize = null;
        // The requested size is converted from pixels back to density-independent units so it can
        // be compared with the potentials. For example, 960 by 150 pixels at density 3.0 gives 320
        // by 50.
        float density = context.getResources().getDisplayMetrics().density;
        int adWidthDp = Math.round(adSize.getWidthInPixels(context) / density);
        int adHeightDp = Math.round(adSize.getHeightInPixels(context) / density);
        AdSize currentSize = new AdSize(adWidthDp, adHeightDp);
        // Each fitting potential competes by area, and on a tie getLargerByArea keeps the later
        // one. For example, a 320 by 100 request gets 320x90: 320x50 is below 70% of the height,
        // and 320x250 is taller than the request.
        for (AdSize size : potentials) {
            if (isSizeInRange(currentSize, size)) {
                closestSize = (closestSize == null) ? size : getLargerByArea(closestSize, size);
            }
        }
        return closestSize;
    }

    /**
     * Returns null when no potential fits or the fit matches no Facebook constant; requestBannerAd
     * treats that as an unsupported size. The fitted size is first compared with BANNER_320_50 on
     * both dimensions, and otherwise matched by height alone to the height-only constants.
     */
    private com.facebook.ads.AdSize getAdSize(Context context, com.google.android.gms.ads.AdSize adSize) {
        // adSize fixed width, potential heights for each ad size
        ArrayList<AdSize> potentials = new ArrayList<>(3);
        // All three candidates share the requested width, so only the height decides which one
        // fits.
        potentials.add(0, new AdSize(adSize.getWidth(), 50));
        potentials.add(1, new AdSize(adSize.getWidth(), 90));
        potentials.add(2, new AdSize(adSize.getWidth(), 250));
        AdLogger.info("Potential ad sizes: " + potentials.toString());

        AdSize closestSize = findClosestSize(context, adSize, potentials);
        if (closestSize == null) {
            return null;
        }
        AdLogger.info("Found closest ad size: " + closestSize.toString());

        if (closestSize.getWidth() == com.facebook.ads.AdSize.BANNER_320_50.getWidth()
                && closestSize.getHeight() == com.facebook.ads.AdSize.BANNER_320_50.getHeight()) {
            return com.facebook.ads.AdSize.BANNER_320_50;
        }
        int height = closestSize.getHeight();
        if (height == com.facebook.ads.AdSize.BANNER_HEIGHT_50.getHeight()) {
            return com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        }
        if (height == com.facebook.ads.AdSize.BANNER_HEIGHT_90.getHeight()) {
            return com.facebook.ads.AdSize.BANNER_HEIGHT_90;
        }
        if (height == com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250.getHeight()) {
            return com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
        }
        return null;
    }

    /**
     * Returns the size with the larger area; the second argument on a tie.
     */
    private static AdSize getLargerByArea(AdSize first, AdSize second) {
        return (first.getWidth() * first.getHeight() > second.getWidth() * second.getHeight()) ? first : second;
    }

    /**
     * A potential fits when it is no larger than the original in either dimension and keeps at
     * least 50% of its width and 70% of its height. For example, with a 360 by 300 original the
     * 70% floor is 210, so heights 50 and 90 are rejected while 250 fits.
     */
    private static boolean isSizeInRange(AdSize original, AdSize potential) {
        if (potential == null) {
            return false;
        }

        // Padding criteria, eg: 0.5 for 50%.
        int widthDiff = original.getWidth() - potential.getWidth();
        int heightDiff = original.getHeight() - potential.getHeight();
        double widthPadding = 0.5;
        double heightPadding = 0.7;
        return !(original.getWidth() * widthPadding > potential.getWidth())
                && widthDiff >= 0
                && !(original.getHeight() * heightPadding > potential.getHeight())
                && heightDiff >= 0;
    }

    @Override
    public void requestBannerAd(Context context,
                                CustomEventBannerListener customEventBannerListener,
                                String serverParameter,
                                com.google.android.gms.ads.AdSize size,
                                MediationAdRequest mediationAdRequest,
                                Bundle extra) {
        // Invalid parameters fail with ERROR_CODE_INVALID_REQUEST before any size work or SDK
        // initialization. Each failure path checks the listener for null because this method does
        // not return early when the listener is null.
        if (!FacebookAdUtils.isValidRequestParameters(context, serverParameter)) {
            if(customEventBannerListener != null) {
                customEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
            return;
        }

        if (size == null) {
            AdLogger.error("Fail to request banner ad, adSize is null");
            if (customEventBannerListener != null) {
                customEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
            return;
        }

        // The translated size serves only as a support check here; createAndLoadBannerAd
        // translates it again after initialization. An unsupported size is reported as
        // ERROR_CODE_NO_FILL rather than as an invalid request.
        com.facebook.ads.AdSize adSize = getAdSize(context, size);
        if (adSize == null) {
            String errorMessage = "The input ad size " + size.toString() + " is not supported at this moment.";
            AdLogger.error(errorMessage);
            if (customEventBannerListener != null) {
                customEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
            return;
        }

        // The server parameter serves both as the initialization argument and as the placement id
        // for the later load.
        FacebookSdkInitializer.getInstance().initialize(context, serverParameter, new FacebookBannerInitCallback(this, context, serverParameter, size, mediationAdRequest, customEventBannerListener));
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Only the Facebook view is released; pause and resume do nothing.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
