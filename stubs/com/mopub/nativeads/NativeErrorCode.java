/*
 * Three native ad errors, each numbered.
 */
package com.mopub.nativeads;

/**
 * Stand-in for MoPub's native ad errors.
 */
public enum NativeErrorCode {
    EMPTY_AD_UNIT_ID(1),
    SDK_NOT_INITIALIZED(2),
    NATIVE_RENDERER_CONFIGURATION_ERROR(3);

    private final int intCode;

    NativeErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
