package com.dorroto.sdk.amberadsdk.ad.core;

/**
 * A rewarded video ad (type 4).
 */
public interface IRewardVideoAd extends IAd {
}
