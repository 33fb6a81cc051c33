package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's banner listener (under the name the app's code calls it).
 */
public interface e_2 {
    void onReceiveAd(d_2 adDownloader, Ma receivedBanner);
}
