package com.mopub.mobileads;

/**
 * Stand-in for MoPub's ad errors.
 */
public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID(1),
    SDK_NOT_INITIALIZED(2);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
