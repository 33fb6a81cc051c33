package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;

import com.mopub.common.MoPub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adstub.AdPlaceholder;

/**
 * Stand-in for MoPub's native ad loader (MoPub's ad server can't be had here): after the SDK is
 * initialised, a request with an ad unit id loads a native ad whose title and text are made from
 * the unit id, shown by the first registered renderer that supports it. Nothing is reported after
 * destroy.
 */
public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer<?>> renderers = new ArrayList<>();
    private final Map<String, Object> localExtras = new HashMap<>();
    private boolean destroyed;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void setLocalExtras(Map<String, Object> extras) {
        localExtras.clear();
        localExtras.putAll(extras);
    }

    public void registerAdRenderer(MoPubAdRenderer<?> renderer) {
        renderers.add(renderer);
    }

    public void makeRequest() {
        AdPlaceholder.later(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onNativeFail(NativeErrorCode.EMPTY_AD_UNIT_ID);
                return;
            }
            if (!MoPub.isSdkInitialized()) {
                listener.onNativeFail(NativeErrorCode.SDK_NOT_INITIALIZED);
                return;
            }
            StaticNativeAd ad = new StaticNativeAd("Ad " + adUnitId, "Sponsored by ad unit " + adUnitId, "Learn more");
            for (MoPubAdRenderer<?> renderer : renderers) {
                if (renderer.supports(ad)) {
                    listener.onNativeLoad(new NativeAd(renderer, ad));
                    return;
                }
            }
            listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
