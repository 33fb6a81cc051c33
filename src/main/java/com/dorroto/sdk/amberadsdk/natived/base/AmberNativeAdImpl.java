/*
 * Holds what every platform native ad needs besides AbstractAd's fields: the view binder with the
 * layout and part ids, the SDK-side listener and a weak link to the activity. Subclasses supply
 * the view steps and setViewBinder. The setters here only store the ad's text and image links.
 */
package com.dorroto.sdk.amberadsdk.natived.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Base of the platform native ads. A loaded ad is shown by createAdView, renderAdView and prepare,
 * in that order, on the layout of its view binder.
 */
public abstract class AmberNativeAdImpl extends AmberNativeAd {
    protected AmberViewBinder mViewBinder;
    protected INativeAdListener mAdListener;
    /**
     * Held weakly so the ad does not keep the activity alive; get() returns null once the activity
     * is collected, so each use must check it.
     */
    protected WeakReference<Context> mActivityContext;
    /**
     * Set when the first load result has been reported.
     */
    protected boolean hasCallback;
    /**
     * Private and written only by the setters below; nothing in this class reads them.
     */
    private String title;
    private String description;
    private String mainImageUrl;
    private String iconImageUrl;
    private String callToAction;

    protected AmberNativeAdImpl(@NonNull Context context, int adStep, int adLoadMethod, int adPlatformId,
                                @NonNull String amberAppId, @NonNull String amberPlacementId,
                                @NonNull String sdkAppId, @NonNull String sdkPlacementId,
                                @NonNull AmberViewBinder viewBinder, @NonNull INativeAdListener adListener,
                                WeakReference<Context> activityContext) {
        super(context, adStep, adLoadMethod, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
        mViewBinder = viewBinder;
        mAdListener = adListener;
        mActivityContext = activityContext;
    }

    /**
     * Both abstract view steps accept a null argument and may return null, so a caller must check
     * each result before passing it to the next step.
     */
    @Nullable
    public abstract View createAdView(@Nullable ViewGroup parent);

    @Nullable
    public abstract AmberNativeViewHolder renderAdView(@Nullable View view);

    public abstract void prepare(@Nullable View view);

    public abstract void prepare(@Nullable View view, List<View> clickViews);

    public abstract void setViewBinder(AmberViewBinder viewBinder);

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }
}
