/*
 * Handles load results for load methods 2, 3 and 4 by handing every success and failure straight
 * to the load strategy, with no timeout or deduplication at this level. The strategy must be set
 * through setAdLoadProcessStrategy before the first load result arrives.
 */
package com.dorroto.sdk.amberadsdk.listener.delegate.src;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdLoadProcessStrategy;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;

class ParallelAdListenerDelegateImpl extends AbstractAdListenerDelegate {

    /**
     * Assigned only by setAdLoadProcessStrategy; both load callbacks dereference it without a
     * check.
     */
    @NonNull
    private IAdLoadProcessStrategy mAdLoadStrategy;

    public ParallelAdListenerDelegateImpl(@NonNull IAdController adController, @Nullable IAdListener adListener) {
        super(adController, adListener);
    }

    @Override
    public void onAdLoadFailure(@NonNull AdError error) {
        // Each failure is forwarded as is; the strategy sees this controller alongside the error.
        mAdLoadStrategy.onAdLoadFailure(mAdController, error);
    }

    @Override
    public void onAdLoadSuccess(@NonNull IAd ad) {
        mAdLoadStrategy.onAdLoadSuccess(mAdController, ad);
    }

    @Override
    public void setAdLoadProcessStrategy(@NonNull IAdLoadProcessStrategy strategy) {
        mAdLoadStrategy = strategy;
    }

}
