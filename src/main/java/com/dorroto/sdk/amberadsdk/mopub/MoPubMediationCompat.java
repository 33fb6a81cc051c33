/*
 * Wires optional third-party mediation adapters into MoPub without compile-time dependencies on
 * them. Adapter and renderer classes are named by string and loaded by reflection, so each one is
 * used only when present in the app; a missing class is caught and skipped.
 * registerMediationAdRenderer attaches whichever renderers can be built to a MoPubNative, and
 * prepareFroFacebookMediation calls a method on the Facebook renderer that is outside the MoPub
 * API. The two SdkConfiguration helpers add adapter networks and per-network settings, including a
 * non-personalized-ads flag when the user has not agreed to data collection.
 */
package com.dorroto.sdk.amberadsdk.mopub;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;
import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.SdkConfiguration;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper to processing mediation ad render and adapter initialize
 */
public class MoPubMediationCompat {

    /**
     * Checked for presence before Google settings are added, and used as the key under which those
     * settings are registered.
     */
    private static final String GOOGLE_PLAY_SERVICES_ADAPTER_CONFIGURATION_CLASS_NAME = "com.mopub.mobileads.GooglePlayServicesAdapterConfiguration";

    /**
     * Adapter configuration names passed as plain strings to the SdkConfiguration builder, so the
     * adapters need not be on the compile classpath.
     */
    private static final String FYBER_ADAPTER_CONFIGURATION = "com.fyber.mediation.mopub.FyberAdapterConfiguration";
    private static final String CRITEO_ADAPTER_CONFIGURATION = "com.criteo.mediation.mopub.CriteoBaseAdapterConfiguration";

    /**
     * Tried in this order by registerMediationAdRenderer. Each must extend MoPubAdRenderer and
     * have a public constructor taking an AmberViewBinder.
     */
    private static final String GOOGLE_AD_RENDERER_CLASS = "com.mopub.nativeads.GooglePlayServicesAdRenderer";
    private static final String FACEBOOK_AD_RENDERER_CLASS = "com.mopub.nativeads.FacebookAdRenderer";
    private static final String ADVIEW_AD_RENDER_CLASS = "com.mopub.mediation.adview.AdViewAdRender";
    private static final String CRITEO_AD_RENDER_CLASS = "com.mopub.mediation.criteo.CriteoAdRenderer";

    /**
     * Holds static helpers only, so it cannot be instantiated.
     */
    private MoPubMediationCompat() {
    }

    /**
     * Use reflect to create a mediation AdRenderer
     *
     * @param adRendererClassName adRendererClassName, should be the subclass of MoPubAdRenderer
     * @param viewBinder          viewBinder
     * @return created MoPubAdRenderer, null if any Exception is thrown
     */
    private static MoPubAdRenderer createMediationAdRenderer(String adRendererClassName, AmberViewBinder viewBinder) {
        try {
            // asSubclass throws if the class exists but is not a MoPubAdRenderer, so a wrong name
            // fails here rather than at the cast below.
            Class<?> adRendererClazz = Class.forName(adRendererClassName).asSubclass(MoPubAdRenderer.class);
            // getConstructor finds only public constructors whose single parameter type is exactly
            // AmberViewBinder.
            Constructor<?> renderConstructor = adRendererClazz.getConstructor(AmberViewBinder.class);
            return (MoPubAdRenderer) renderConstructor.newInstance(viewBinder);
        } catch (Exception e) {
            // A class that is absent, of the wrong type, without such a constructor, or whose
            // constructor threw ends up here, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Use reflect to check whether GooglePlayServicesAdapterConfiguration exists
     *
     * @return true if GooglePlayServicesAdapterConfiguration exists
     */
    private static boolean isGooglePlayServicesAdapterConfigurationClassExists() {
        try {
            // Loading the class is the actual test. A ClassNotFoundException or a failed
            // asSubclass lands in the catch and gives false.
            Class<?> adRendererClazz = Class.forName(GOOGLE_PLAY_SERVICES_ADAPTER_CONFIGURATION_CLASS_NAME)
                    .asSubclass(BaseAdapterConfiguration.class);
            return adRendererClazz != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Invokes the prepare method of FacebookAdRenderer, which is not part of the MoPub API,
     * so reflection is used here
     *
     * @param mopubNative MoPub original NativeAd object
     * @param container   container
     * @param clickView   clickView
     * @return if execute prepare method of FacebookAdRenderer successfully
     */
    public static boolean prepareFroFacebookMediation(
            @NonNull NativeAd mopubNative,
            View container,
            @Nullable List<View> clickView) {

        // With no renderer attached there is nothing to prepare, so the method reports false.
        MoPubAdRenderer adRenderer = mopubNative.getMoPubAdRenderer();
        if (adRenderer == null) {
            return false;
        }

        String adRendererClassName = adRenderer.getClass().getName();
        // Exact class-name match, so a subclass of the Facebook renderer is not handled and the
        // method returns false.
        if ((adRendererClassName.equals(FACEBOOK_AD_RENDERER_CLASS))) {
            try {
                // getDeclaredMethod looks only at methods declared on the renderer's own class,
                // with parameter types exactly View and List.
                Method prepareMethod = adRenderer.getClass().getDeclaredMethod("prepare", View.class, List.class);
                prepareMethod.invoke(adRenderer, container, clickView);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 通过反射创建并注册各中介网络的渲染器。
     *
     * @param mpn        MoPubNative对象
     * @param viewBinder viewBinder
     */
    public static void registerMediationAdRenderer(@NonNull MoPubNative mpn, AmberViewBinder viewBinder) {
        // mpn's @NonNull is not enforced at runtime, hence the check. A null viewBinder also stops
        // registration, since every renderer constructor needs it.
        if (mpn == null || viewBinder == null) {
            return;
        }
        // Each renderer is attempted independently. An app bundling only the Facebook adapter, for
        // example, gets just that renderer registered, and the other three are skipped.
        MoPubAdRenderer googleAdRenderer = createMediationAdRenderer(GOOGLE_AD_RENDERER_CLASS, viewBinder);
        if (googleAdRenderer != null) {
            mpn.registerAdRenderer(googleAdRenderer);
        }

        MoPubAdRenderer facebookAdRenderer = createMediationAdRenderer(FACEBOOK_AD_RENDERER_CLASS, viewBinder);
        if (facebookAdRenderer != null) {
            mpn.registerAdRenderer(facebookAdRenderer);
        }

        MoPubAdRenderer adViewAdRenderer = createMediationAdRenderer(ADVIEW_AD_RENDER_CLASS, viewBinder);
        if (adViewAdRenderer != null) {
            mpn.registerAdRenderer(adViewAdRenderer);
        }

        MoPubAdRenderer criteoAdRenderer = createMediationAdRenderer(CRITEO_AD_RENDER_CLASS, viewBinder);
        if (criteoAdRenderer != null) {
            mpn.registerAdRenderer(criteoAdRenderer);
        }
    }

    /**
     * Add additional network for SdkConfiguration builder
     *
     * @param context context
     * @param builder SdkConfiguration builder
     */
    public static void withAdditionalNetwork(@NonNull Context context, @NonNull SdkConfiguration.Builder builder) {
        // Returns without touching the builder when either argument is null, despite the
        // annotations.
        if (context == null || builder == null) {
            return;
        }
        //注意：因混淆/重命名等其它情况, 以下方式初始化扩展将不起作用
        // FyberNetwork
        builder.withAdditionalNetwork(FYBER_ADAPTER_CONFIGURATION);
        // CriteoNetwork
        builder.withAdditionalNetwork(CRITEO_ADAPTER_CONFIGURATION);
    }

    /**
     * 设置中介网络的初始化配置。
     *
     * @param context context context
     * @param builder builder
     */
    public static void withMediatedNetworkConfiguration(@NonNull Context context, @NonNull SdkConfiguration.Builder builder) {
        if (context == null || builder == null) {
            return;
        }

        // One map instance is shared by the Google and Fyber configurations below, so whatever is
        // put here applies to both.
        Map<String, String> networkConfig = new HashMap<>();
        // Both conditions are needed: consent not given and the Google adapter class present. For
        // example, a user who declined, with the adapter bundled, gives {npa=1} to both Google and
        // Fyber. A user who agreed gives Google no entry and Fyber an empty map.
        if (!AdPrivacyChecker.isAgreeAuthorizeDataCollection(context) && isGooglePlayServicesAdapterConfigurationClassExists()) {
            //用户未同意数据收集时开启NPA（非个性化广告）
            networkConfig.put("npa", "1");
            builder.withMediatedNetworkConfiguration(GOOGLE_PLAY_SERVICES_ADAPTER_CONFIGURATION_CLASS_NAME, networkConfig);
        }

        // FyberNetwork
        builder.withMediatedNetworkConfiguration(FYBER_ADAPTER_CONFIGURATION, networkConfig);
    }
}
