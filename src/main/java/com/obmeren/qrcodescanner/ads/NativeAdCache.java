/*
 * Holds one native ad view and a timestamp that decides when it expires; NativeListener resets the
 * timestamp when the view arrives.
 */
package com.obmeren.qrcodescanner.ads;

import android.view.View;

public class NativeAdCache {
    private View view;

    private long loadTime;
    private boolean loaded;

    public NativeAdCache() {
        this.loadTime = System.currentTimeMillis();
    }

    public View getView() {
        return view;
    }

    public boolean isLoaded() {
        return loaded;
    }

    // A cached ad expires after 2400 seconds (40 minutes)
    public boolean isExpired() {
        if (loadTime == 0) {
            return true;
        }
        // Because loadTime is reset at load, a view loaded 39 minutes ago is not expired, even if
        // its request started earlier.
        return (System.currentTimeMillis() - loadTime) / 1000 > 2400;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
}
