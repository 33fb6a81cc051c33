package com.renrafen.lib.statistical;

import android.content.Context;

import java.util.Map;

/**
 * One analytics destination registered with StatisticalManager.
 */
public interface EventAble {
    /**
     * A single bit; StatisticalManager.sendEvent sends to the destinations whose bit is in its
     * flags.
     */
    int getPlatformFlag();

    void sendEvent(Context context, String eventId, Map<String, String> params);
}
