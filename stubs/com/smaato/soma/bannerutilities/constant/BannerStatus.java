package com.smaato.soma.bannerutilities.constant;

/**
 * Stand-in for the Smaato SDK's banner status.
 */
public enum BannerStatus {
    SUCCESS,
    ERROR
}
