package com.dorroto.sdk.amberadsdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;

/**
 * One ad platform: builds its controllers and initialises its SDK. A platform that has no
 * controllers in this app keeps the defaults: it builds none and has nothing to initialise.
 */
public abstract class AbstractAdPlatformCreator {

    /**
     * Null when the platform has no controller for the config's ad type.
     */
    @Nullable
    public IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig baseAdConfig) {
        return null;
    }

    public void init(Context context, String adPlatformAppId, @Nullable OnPlatformInitListener listener) {
    }

    public abstract int getAdPlatformId();
}
