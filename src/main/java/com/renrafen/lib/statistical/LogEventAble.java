package com.renrafen.lib.statistical;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * The part the analytics destinations share while their services can't be had here: the user
 * properties that go with every later event, and the event written to android.util.Log under the
 * destination's tag in place of sending it.
 */
public abstract class LogEventAble implements EventAble {
    private final String tag;
    private final Map<String, String> userProperties = new TreeMap<>();

    protected LogEventAble(String tag) {
        this.tag = tag;
    }

    /**
     * Sets a user property; it goes with every later event.
     */
    public synchronized void setUserProperty(String key, String value) {
        userProperties.put(key, value);
        Log.i(tag, "user property " + key + "=" + value);
    }

    /**
     * Writes the event with its parameters and the user properties, after the given prefix.
     */
    protected synchronized void log(String prefix, String eventId, Map<String, String> params) {
        Log.i(tag, prefix + "event " + eventId + " " + new TreeMap<>(params) + " user " + userProperties);
    }
}
