package com.smaato.soma;

import com.smaato.soma.a.a.b_2;

/**
 * Stand-in for the Smaato SDK's received banner (under the name the app's code calls it): whether
 * it loaded, and the error code when not.
 */
public class Ma {
    private final b_2 status;
    private final int errorCode;

    Ma(b_2 status, int errorCode) {
        this.status = status;
        this.errorCode = errorCode;
    }

    public b_2 getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
