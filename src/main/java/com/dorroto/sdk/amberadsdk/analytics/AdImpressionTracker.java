package com.dorroto.sdk.amberadsdk.analytics;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Measures how long each ad stays shown, from its show to its close, and logs it.
 */
public class AdImpressionTracker {
    private final Map<IAd, Long> shownAt = new WeakHashMap<>();

    public void onAdShow(@NonNull IAd ad) {
        shownAt.put(ad, SystemClock.elapsedRealtime());
    }

    public void onAdClosed(@NonNull IAd ad) {
        Long start = shownAt.remove(ad);
        if (start != null) {
            AmberAdLog.i(ad + " shown for " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
