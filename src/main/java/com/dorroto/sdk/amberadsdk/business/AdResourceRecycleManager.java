package com.dorroto.sdk.amberadsdk.business;

import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Watches every requested ad and destroys ads that are done with: after a failed load (reason 1),
 * after a load that needs no keeping (2), or once closed (3).
 */
public class AdResourceRecycleManager {
    private static final AdResourceRecycleManager INSTANCE = new AdResourceRecycleManager();

    private final Set<IAd> mWatching = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private AdResourceRecycleManager() {
    }

    public static AdResourceRecycleManager getInstance() {
        return INSTANCE;
    }

    public void addWatching(IAd ad) {
        mWatching.add(ad);
    }

    /**
     * A null ad, as an error without a target has, is ignored.
     */
    public void destroy(@Nullable IAd ad, int reason) {
        if (ad == null) {
            return;
        }
        mWatching.remove(ad);
        AmberAdLog.v("recycle " + ad + " reason " + reason);
        ad.destroy();
    }
}
