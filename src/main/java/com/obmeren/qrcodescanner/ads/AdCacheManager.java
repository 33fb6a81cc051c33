/*
 * Caches ads between screens for one native unit and for any number of interstitial units.
 * loadNativeAd and loadInterstitial start SDK requests with a NativeListener or
 * InterstitialListener, and those listeners write results back into this object's package-private
 * fields. needsNativeReload and getNativeAdView read the native cache, canShowInterstitial and
 * showInterstitial read the interstitial storage, and destroyAll releases managers and ads.
 * Interstitials go either into a single slot cache, which is checked first, or into a map keyed by
 * the unit's string resource id.
 */
package com.obmeren.qrcodescanner.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.dorroto.sdk.amberadsdk.ad.core.IInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;
import com.dorroto.sdk.amberadsdk.manager.AmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.obmeren.qrcodescanner.stats.EventReporter;

import dhy.qrcodescanner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdCacheManager {
    private static AdCacheManager instance;
    /**
     * Holds the pending or loaded native view; created by loadNativeAd, filled or cleared by
     * NativeListener, and cleared by getNativeAdView and destroyAll.
     */
    NativeAdCache nativeCache;
    /**
     * The single interstitial slot; replaced by loadInterstitial when useInterstitialSlot is true
     * and cleared by InterstitialListener.onError.
     */
    InterstitialAdCache interstitialCache;
    public HashMap<Integer, View> viewCache = new HashMap<>();
    public List<AmberMultiNativeManager> multiNativeManagers = new ArrayList<>();
    /**
     * Keyed by the unit's string resource id; loadInterstitial destroys the previous manager for a
     * unit, so each unit keeps at most one live manager.
     */
    public HashMap<Integer, AmberInterstitialManager> interstitialManagers = new HashMap<>();
    /**
     * Filled by InterstitialListener.onAdLoaded for requests made without the slot, keyed by the
     * same resource id.
     */
    public HashMap<Integer, AmberInterstitialAd> interstitialAds = new HashMap<>();
    public boolean nativeLoaded;

    private int nativeUnitResId = R.string.ads_native_bottom;

    private AdCacheManager() {

    }

    /**
     * Returns false while a non-expired cache exists whose isLoaded flag is false, whether its
     * view has arrived or the request is still pending; otherwise it drops any existing cache and
     * returns true. Example: a cache created 10 minutes ago with no view yields false, and one
     * created 45 minutes ago is discarded and yields true.
     */
    public boolean needsNativeReload() {
        boolean loadNew = true;
        if (nativeCache != null) {
            if (!nativeCache.isLoaded() && !nativeCache.isExpired()) {
                if (nativeCache.getView() != null) {
                    Log.d("ScannerAds", "缓存原生广告已请求成功不需要重新加载");
                } else {
                    Log.d("ScannerAds", "缓存原生广告在请求中不需要重新加载");
                }
                loadNew = false;
            } else {
                Log.d("ScannerAds", "Native缓存广告加载失败或者已超过40分钟重新加载: ");
                nativeCache = null;
            }
        }

        if (loadNew) {
            Log.d("ScannerAds", "没有缓存原生广告需要重新加载: ");
        }
        return loadNew;
    }

    public static AdCacheManager getInstance() {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

    /**
     * With the slot flag set, a fresh empty slot cache is created first, so its 40-minute timer
     * starts at request time and canShowInterstitial reports false until the listener stores the
     * ad.
     */
    public void loadInterstitial(Context context, int unitIdRes, boolean useInterstitialSlot) {
        if (useInterstitialSlot) {
            interstitialCache = new InterstitialAdCache();
        }
        Context appContext = context.getApplicationContext();
        String unitId = appContext.getResources().getString(unitIdRes);
        String appId = appContext.getString(R.string.ads_appid);
        InterstitialListener listener = new InterstitialListener(this, useInterstitialSlot, unitId, context, unitIdRes);
        AmberInterstitialManager manager = new AmberInterstitialManager(context, appId, unitId, listener);
        manager.requestAd();
        EventReporter.reportEvent(context, "QR_ResultBack_request");


        // The old manager for the same unit is destroyed only after the new one has started its
        // request, and the map then points at the new one.
        AmberInterstitialManager oldAmberInterstitialManager = interstitialManagers.get(unitIdRes);
        if (oldAmberInterstitialManager != null) {
            interstitialManagers.remove(unitIdRes);
            oldAmberInterstitialManager.destroy();
            Log.d("ScannerAds", "initInterstitialAd:原来interstitialManager不为空，进行destory ");
        }

        interstitialManagers.put(unitIdRes, manager);
        Log.d("ScannerAds", "initInterstitialAd: " + unitId);
    }

    /**
     * Asks the manager for this unit to return its ad immediately; does nothing when no manager
     * has been requested for the unit.
     */
    public void prepareInterstitial(int unitIdRes) {
        if (interstitialManagers != null && interstitialManagers.get(unitIdRes) != null) {
            interstitialManagers.get(unitIdRes).returnAdImmediately();
        }
    }

    public void loadNativeAd(Context context) {
        int unitIdRes = nativeUnitResId;
        String unitId = context.getResources().getString(unitIdRes);
        // Binds the native layout's main image, icon, privacy icon, button and text views so the
        // SDK can fill them.
        AmberViewBinder viewBinder = new AmberViewBinder.Builder(R.layout.ad_layout_native).mainImageId(R.id.iv_ad_main_img)
                .iconImageId(R.id.iv_ad_logo)
                .privacyInformationIconImageId(R.id.iv_ad_privacy_line)
                .callToActionId(R.id.btn_ad_learn_more)
                .textId(R.id.tv_des).titleId(R.id.tv_head_line)
                .build();

        List<Integer> viewIds = new ArrayList<>();
        viewIds.add(R.id.btn_ad_learn_more);
        viewIds.add(R.id.iv_ad_main_img);
        viewIds.add(R.id.iv_ad_logo);
        // Only the button, main image and logo are registered as clickable.
        viewBinder.registerViewForInteraction(viewIds);

        // An existing cache is kept, so its timestamp stays the earlier one until
        // NativeListener.onAdLoaded resets it.
        if (nativeCache == null) {
            nativeCache = new NativeAdCache();
        }
        Context appContext = context.getApplicationContext();
        String appId = appContext.getString(R.string.ads_appid);
        NativeListener listener = new NativeListener(this, context, unitId);

        if (multiNativeManagers == null) {
            multiNativeManagers = new ArrayList<>();
        }

        // Keep only the most recent manager alive before adding a new one
        if (multiNativeManagers.size() >= 2) {
            // Iterating downward keeps the lower indices valid while removing. For example, [a, b,
            // c] destroys b and then a, leaving [c], and adding the new manager leaves two.
            for (int i = multiNativeManagers.size() - 2; i >= 0; i--) {
                multiNativeManagers.get(i).destroy();
                multiNativeManagers.remove(i);
            }
        }
        AmberMultiNativeManager multiNativeManager = new AmberMultiNativeManager(context, appId,
                unitId, viewBinder, listener, 1003);
        multiNativeManager.requestAd();
        multiNativeManagers.add(multiNativeManager);

        Log.d("ScannerAds", "initBannerAndNativeAd: " + unitId);
        EventReporter.reportEvent(context, "QR_ResultPage_request");
    }

    /**
     * Mirrors canShowInterstitial: a slot holding an ad is chosen over the map, and an expired or
     * unloaded slot ad shows nothing even if the map has one; unitIdRes 0 skips the map.
     */
    public void showInterstitial(int unitIdRes) {
        if (interstitialCache != null && interstitialCache.getAd() != null) {
            AmberInterstitialAd cacheUnity = interstitialCache.getAd();
            boolean isExpired = interstitialCache.isExpired();
            if (!isExpired && cacheUnity != null && cacheUnity.isAdLoad()) {
                cacheUnity.showAd();
            }
        } else if (unitIdRes != 0) {
            if (interstitialAds != null && interstitialAds.get(unitIdRes) != null && interstitialAds.get(unitIdRes).isAdLoad()) {
                interstitialAds.get(unitIdRes).showAd();
            }
        }
    }

    /**
     * prepareInterstitial runs first so the manager can hand over its ad before the checks.
     * Example: a slot ad cached 41 minutes ago makes isExpired true, so the result is false and
     * the map is not consulted.
     */
    public boolean canShowInterstitial(int unitIdRes) {
        prepareInterstitial(unitIdRes);
        boolean canShow = false;
        if (interstitialCache != null && interstitialCache.getAd() != null) {
            IInterstitialAd cacheUnity = interstitialCache.getAd();
            boolean isExpired = interstitialCache.isExpired();
            if (!isExpired && cacheUnity != null && cacheUnity.isAdLoad()) {
                canShow = true;
            }
        } else if (unitIdRes != 0) {
            if (interstitialAds != null && interstitialAds.get(unitIdRes) != null && interstitialAds.get(unitIdRes).isAdLoad()) {
                canShow = true;
            }
        }

        Log.d("ScannerAds", "canShowInterstitialAd: " + canShow);
        return canShow;
    }


    /**
     * Takes the cached view if it has not expired, then drops the cache either way, so a view is
     * handed out at most once; without a cache, it falls back to viewCache. loadNativeAd always
     * runs afterwards to prepare the next view.
     */
    public View getNativeAdView(Context context) {
        View nativeView = null;
        if (nativeCache != null) {
            if (!nativeCache.isExpired() && nativeCache.getView() != null) {
                nativeView = nativeCache.getView();
                if (nativeView != null) {
                    Log.d("ScannerAds", "有原生缓存广告可以展示: ");
                }
            }
            nativeCache = null;
        } else {
            if (viewCache != null) {
                nativeView = viewCache.get(nativeUnitResId);
            }
        }
        loadNativeAd(context);
        if (nativeView != null) {
            Log.d("ScannerAds", "展示原生广告后，重新请求原生缓存广告");
        } else {
            Log.d("ScannerAds", "没有原生广告，重新请求原生缓存广告");
        }
        return nativeView;
    }

    /**
     * Destroys every native manager, interstitial manager and interstitial ad it holds, empties
     * their collections and drops the native cache.
     */
    public void destroyAll() {
        if (multiNativeManagers != null) {
            for (AmberMultiNativeManager multiNativeManager : multiNativeManagers) {
                multiNativeManager.destroy();

            }
            Log.d("ScannerAds", "AmberMultiNativeManager: " + multiNativeManagers.size());
            multiNativeManagers.clear();
        }

        if (nativeCache != null) {
            nativeCache = null;
        }


        if (interstitialManagers != null) {
            for (AmberInterstitialManager interstitialManager : interstitialManagers.values()) {
                if (interstitialManager != null) {
                    interstitialManager.destroy();
                    Log.d("ScannerAds", "destory AmberInterstitialManager");
                }
            }
            interstitialManagers.clear();
        }

        if (interstitialAds != null) {
            for (AmberInterstitialAd interstitialAd : interstitialAds.values()) {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }
            }
            interstitialAds.clear();
        }
    }
}
