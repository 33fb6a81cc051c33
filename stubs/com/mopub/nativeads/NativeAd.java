package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for a loaded MoPub native ad: its content and the renderer that shows it. After
 * prepare, a tap on the ad view or on any of its clickable views is a click.
 */
public class NativeAd {

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final MoPubAdRenderer<BaseNativeAd> renderer;
    private final BaseNativeAd baseNativeAd;
    private MoPubNativeEventListener eventListener;
    private boolean destroyed;

    @SuppressWarnings("unchecked")
    NativeAd(MoPubAdRenderer<?> renderer, BaseNativeAd baseNativeAd) {
        this.renderer = (MoPubAdRenderer<BaseNativeAd>) renderer;
        this.baseNativeAd = baseNativeAd;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public MoPubAdRenderer<?> getMoPubAdRenderer() {
        return renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, baseNativeAd);
    }

    /**
     * Only clicks are wired up; unlike MoPub's NativeAd, which reports onImpression once the view
     * is seen, this stub never calls onImpression.
     */
    public void prepare(View view) {
        View.OnClickListener click = v -> {
            if (!destroyed && eventListener != null) {
                eventListener.onClick(v);
            }
        };
        view.setOnClickListener(click);
        setClickListenerOnClickableChildren(view, click);
    }

    private static void setClickListenerOnClickableChildren(View view, View.OnClickListener click) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.isClickable()) {
                    child.setOnClickListener(click);
                }
                setClickListenerOnClickableChildren(child, click);
            }
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
