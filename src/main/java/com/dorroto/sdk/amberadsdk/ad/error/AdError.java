/*
 * An immutable value passed to load-failure callbacks. The three factories differ only in which of
 * the target and the code they fill; a missing target stays null and a missing code becomes -1.
 */
package com.dorroto.sdk.amberadsdk.ad.error;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;

/**
 * A load failure: the ad or controller that failed, a code (-1 when none) and a message.
 */
public class AdError<T extends IAd> {
    /**
     * Null when built from a message alone, as BaseAdManger does when none of a unit's steps has a
     * registered platform.
     */
    @Nullable
    private final T target;
    private final int errorCode;
    @NonNull
    private final String errorMsg;

    private AdError(@Nullable T target, int errorCode, @NonNull String errorMsg) {
        this.target = target;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static <T extends IAd> AdError<T> create(@NonNull String errorMsg) {
        return new AdError<>(null, -1, errorMsg);
    }

    public static <T extends IAd> AdError<T> create(@Nullable T target, @NonNull String errorMsg) {
        return new AdError<>(target, -1, errorMsg);
    }

    public static <T extends IAd> AdError<T> create(@Nullable T target, int errorCode, @NonNull String errorMsg) {
        return new AdError<>(target, errorCode, errorMsg);
    }

    @Nullable
    public T getTarget() {
        return target;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @NonNull
    public String getErrorMsg() {
        return errorMsg;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out the target, so logging an error never calls the ad's toString.
        return "AdError{code=" + errorCode + ", msg=" + errorMsg + "}";
    }
}
