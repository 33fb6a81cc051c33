/*
 * Rewarded-video listener: the core and close callbacks plus video started, video completed and
 * rewarded; it has no show callback.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;

public interface IRewardVideoAdListener<T extends IRewardVideoAd>
        extends IAdListener<T>, IOnAdClosedListener<T> {
    void onRewardVideoStarted(@NonNull T ad);

    void onRewardVideoCompleted(@NonNull T ad);

    void onRewarded(@NonNull T ad);
}
