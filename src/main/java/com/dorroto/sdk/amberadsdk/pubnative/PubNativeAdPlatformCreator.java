package com.dorroto.sdk.amberadsdk.pubnative;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;

/**
 * The PubNative platform (50020). This app has no PubNative controllers, so no chain step of it is loaded.
 */
public class PubNativeAdPlatformCreator extends AbstractAdPlatformCreator {

    @Nullable
    @Override
    public IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig baseAdConfig) {
        return null;
    }

    @Override
    public void init(Context context, String adPlatformAppId, @Nullable OnPlatformInitListener listener) {
    }

    @Override
    public int getAdPlatformId() {
        return 50020;
    }
}
