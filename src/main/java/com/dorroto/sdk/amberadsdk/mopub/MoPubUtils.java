package com.dorroto.sdk.amberadsdk.mopub;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;

/**
 * Initialises the MoPub SDK once, with an ad unit id of the app and the mediated networks'
 * configuration.
 */
public class MoPubUtils {
    private static final MoPubUtils INSTANCE = new MoPubUtils();

    private MoPubUtils() {
    }

    public static MoPubUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String adUnitId) {
        init(context, adUnitId, null);
    }

    /**
     * Later calls, once MoPub is initialised, only tell the listener.
     */
    public void init(Context context, String adUnitId, @Nullable final OnPlatformInitListener listener) {
        if (MoPub.isSdkInitialized()) {
            if (listener != null) {
                listener.onInitFinished(50003);
            }
            return;
        }
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder(adUnitId);
        MoPubMediationCompat.withAdditionalNetwork(context, builder);
        MoPubMediationCompat.withMediatedNetworkConfiguration(context, builder);
        MoPub.initializeSdk(context, builder.build(), () -> {
            AmberAdLog.i("MoPub initialized");
            if (listener != null) {
                listener.onInitFinished(50003);
            }
        });
    }
}
