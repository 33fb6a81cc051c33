package com.dorroto.sdk.amberadsdk.listener.delegate.dest;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.listener.delegate.SimpleAdListenerDelegate;

/**
 * Reports the error that ends a request on the app's side, such as "All_Failures" from the last
 * controller of the chain.
 */
class AnalyticsDelegateImpl extends SimpleAdListenerDelegate {

    @Override
    public void onAdLoadFailure(@NonNull AdError error) {
        IAd target = error.getTarget();
        if (target instanceof IAdAnalytics) {
            ((IAdAnalytics) target).getAnalyticsAdapter().sendAdError(error.getErrorMsg());
        }
    }
}
