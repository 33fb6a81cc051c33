/*
 * Serves banner, interstitial and native requests from the Google mediation layer by loading the
 * matching AdMob format and relaying its events back. Each request method runs the same steps in
 * order: return at once on a null listener, read the unit and app ids from the server parameter,
 * fail with ERROR_CODE_INVALID_REQUEST on an empty unit id, initialize MobileAds, build the
 * request through getAdRequest, then create the ad and attach one of this package's listener
 * classes. The banner view and the interstitial are kept in fields so the lifecycle and show calls
 * can reach them later.
 */
package com.admob.mediation.admob;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.utils.AdmobUtils;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.NativeMediationAdRequest;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventNative;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;

import java.text.NumberFormat;

/**
 * adapter of admob
 */
@Keep
public class AdmobAdapter implements CustomEventNative, CustomEventBanner, CustomEventInterstitial {

    /**
     * Banner view from the latest banner request, null until the first one. It is package-private
     * because BannerAdListener reads it to hand the loaded view to the mediation listener.
     */
    @Nullable
    AdView mAdView;
    /**
     * Set by requestInterstitialAd and used by showInterstitial, which does nothing while it is
     * still null.
     */
    @Nullable
    private InterstitialAd mInterstitialAd;

    /**
     * Builds a new AdMob request on each call. When data collection has not been agreed to, an
     * extras bundle with npa set to "1" is attached under the AdMob adapter class; otherwise a
     * plain request is built. Because consent is checked on every call, a change takes effect on
     * the next request.
     */
    @NonNull
    private AdRequest getAdRequest(Context context) {
        AdRequest adRequest;
        // Set npa=1 when data collection has not been agreed to.
        if (!AdPrivacyChecker.isAgreeAuthorizeDataCollection(context)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        return adRequest;
    }

    /**
     * Only the banner view follows the host lifecycle here; the interstitial is not touched by
     * destroy, pause or resume.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * A null listener returns with no callback at all, which is why BannerAdListener calls its
     * listener without null checks.
     */
    @Override
    public void requestBannerAd(Context context,
                                CustomEventBannerListener listener,
                                String param,
                                AdSize adSize,
                                MediationAdRequest mediationAdRequest,
                                Bundle customEventExtras) {
        if (listener == null) {
            return;
        }

        String adUnitId = AdmobUtils.getUnitId(param);
        String appId = AdmobUtils.getAppId(param);
        if (TextUtils.isEmpty(adUnitId)) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        // An empty app id falls back to the context-only initialize overload; otherwise the id
        // read from the parameter is passed explicitly.
        if (TextUtils.isEmpty(appId)) {
            MobileAds.initialize(context);
        } else {
            MobileAds.initialize(context, appId);
        }

        AdRequest request = getAdRequest(context);

        // The new view replaces any earlier one in mAdView; its size and unit id are set, and the
        // relay listener attached, before loadAd.
        mAdView = new AdView(context);
        mAdView.setAdSize(adSize);
        mAdView.setAdUnitId(adUnitId);
        mAdView.setAdListener(new BannerAdListener(this, listener));
        mAdView.loadAd(request);
    }

    /**
     * Same validation and initialization steps as the banner path; the created interstitial is
     * kept for showInterstitial.
     */
    @Override
    public void requestInterstitialAd(Context context,
                                      final CustomEventInterstitialListener listener,
                                      String param,
                                      MediationAdRequest mediationAdRequest,
                                      Bundle customEventExtras) {
        if (listener == null) {
            return;
        }

        String adUnitId = AdmobUtils.getUnitId(param);
        String appId = AdmobUtils.getAppId(param);
        if (TextUtils.isEmpty(adUnitId)) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            MobileAds.initialize(context);
        } else {
            MobileAds.initialize(context, appId);
        }

        AdRequest request = getAdRequest(context);

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.setAdListener(new InterstitialAdListener(this, listener));
        mInterstitialAd.loadAd(request);
    }

    @Override
    public void requestNativeAd(Context context,
                                final CustomEventNativeListener listener,
                                String param,
                                NativeMediationAdRequest nativeMediationAdRequest,
                                Bundle customEventExtras) {

        if (listener == null) {
            return;
        }

        String appId = AdmobUtils.getAppId(param);
        String unitId = AdmobUtils.getUnitId(param);
        if (TextUtils.isEmpty(unitId)) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        // Only the unified native format is served; a request that does not ask for it fails with
        // ERROR_CODE_INVALID_REQUEST before MobileAds is initialized.
        if (!nativeMediationAdRequest.isUnifiedNativeAdRequested()) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            MobileAds.initialize(context);
        } else {
            MobileAds.initialize(context, appId);
        }

        AdRequest request = getAdRequest(context);
        // A successful load goes to NativeAdLoadedListener, which wraps the ad, while all other
        // events go to NativeAdListener. The AdChoices placement comes from the SDK singleton, and
        // only one image is requested.
        AdLoader adLoader = new AdLoader.Builder(context, unitId)
                .forUnifiedNativeAd(new NativeAdLoadedListener(this, listener, context))
                .withAdListener(new NativeAdListener(this, listener))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(AmberAdSdk.getInstance().getAdChoicesPlacement())
                        .setRequestMultipleImages(false)
                        .build()).build();
        adLoader.loadAd(request);
    }

    /**
     * Before any interstitial request this silently does nothing.
     */
    @Override
    public void showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show();
        }
    }

    /**
     * Copies the assets of a loaded UnifiedNativeAd into a mapper that the mediation layer can
     * render. Price is set only when present and is formatted for the default locale; for example,
     * 1.99 becomes "$1.99" under a US locale. Both override flags are false, so click handling and
     * impression recording stay with the Google SDK rather than this mapper. Being an inner class,
     * it is created through an adapter instance.
     */
    class NativeAdWrapper extends UnifiedNativeAdMapper {
        NativeAdWrapper(Context context, UnifiedNativeAd unifiedNativeAd) {
            setHeadline(unifiedNativeAd.getHeadline());
            setBody(unifiedNativeAd.getBody());
            setCallToAction(unifiedNativeAd.getCallToAction());
            setStarRating(unifiedNativeAd.getStarRating());
            setStore(unifiedNativeAd.getStore());
            setIcon(unifiedNativeAd.getIcon());
            setAdvertiser(unifiedNativeAd.getAdvertiser());
            setImages(unifiedNativeAd.getImages());
            if (unifiedNativeAd.getPrice() != null) {
                setPrice(NumberFormat.getCurrencyInstance().format(unifiedNativeAd.getPrice()));
            }
            setExtras(unifiedNativeAd.getExtras());
            setOverrideClickHandling(false);
            setOverrideImpressionRecording(false);
        }
    }
}
