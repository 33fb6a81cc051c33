package com.mopub.common;

/**
 * Stand-in for the reward MoPub grants after a rewarded video.
 */
public class MoPubReward {
}
