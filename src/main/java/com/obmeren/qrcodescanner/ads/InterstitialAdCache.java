/*
 * Holds one interstitial ad together with the time the holder was created, which decides when it
 * expires.
 */
package com.obmeren.qrcodescanner.ads;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;

public class InterstitialAdCache {
    private long loadTime;
    private AmberInterstitialAd ad;

    public InterstitialAdCache() {
        this.loadTime = System.currentTimeMillis();
    }

    public AmberInterstitialAd getAd() {
        return ad;
    }

    // A cached ad expires after 2400 seconds (40 minutes)
    public boolean isExpired() {
        if (loadTime == 0) {
            return true;
        }
        // Integer division truncates: 2400.9 s gives 2400, which is not expired; expiry starts at
        // 2401 s.
        return (System.currentTimeMillis() - loadTime) / 1000 > 2400;
    }

    public void setAd(AmberInterstitialAd ad) {
        this.ad = ad;
    }

}
