package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

/**
 * Stand-in for the Smaato SDK's received banner: whether it loaded, and the error code when not.
 */
public interface ReceivedBannerInterface {
    BannerStatus getStatus();

    int getErrorCode();
}
