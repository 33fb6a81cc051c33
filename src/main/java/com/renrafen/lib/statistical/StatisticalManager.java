package com.renrafen.lib.statistical;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event to every registered destination whose flag is selected.
 */
public class StatisticalManager {
    private static final StatisticalManager INSTANCE = new StatisticalManager();

    private final List<EventAble> eventAbles = new CopyOnWriteArrayList<>();

    private StatisticalManager() {
    }

    public static StatisticalManager getInstance() {
        return INSTANCE;
    }

    /**
     * A destination added twice still gets each event once.
     */
    public void addEventAble(EventAble eventAble) {
        if (!eventAbles.contains(eventAble)) {
            eventAbles.add(eventAble);
        }
    }

    public void sendEvent(Context context, int platforms, boolean realTime, String eventId) {
        sendEvent(context, platforms, realTime, eventId, Collections.emptyMap());
    }

    /**
     * platforms is a mask of destination flags (Integer.MAX_VALUE selects all). The destinations
     * write each event out at once, so realTime and batched events go out alike.
     */
    public void sendEvent(Context context, int platforms, boolean realTime, String eventId,
                          Map<String, String> params) {
        for (EventAble eventAble : eventAbles) {
            if ((platforms & eventAble.getPlatformFlag()) != 0) {
                eventAble.sendEvent(context, eventId, params);
            }
        }
    }
}
