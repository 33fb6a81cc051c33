package com.dorroto.sdk.amberadsdk.mopub;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.renrafen.lib.net.NetUtil;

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

    /**
     * Readies MoPub for a controller's request: an empty ad unit id or no network fails the request
     * through the listener and gives false; otherwise MoPub is initialised with the ad unit id.
     */
    public boolean prepareRequest(IAdController controller, Context context, String adUnitId, IAdListener listener) {
        String error = TextUtils.isEmpty(adUnitId) ? "placementId is null"
                : !NetUtil.isNetworkAvailable(context) ? "the network is unavailable" : null;
        if (error != null) {
            AmberAdLog.w("mopub " + error);
            listener.onAdLoadFailure(AdError.create(controller, error));
            return false;
        }
        init(context, adUnitId);
        return true;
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
