package com.renrafen.lib.statistical.facebook;

import android.content.Context;
import android.util.Log;

import com.renrafen.lib.statistical.EventAble;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Facebook App Events destination. The Facebook service can't be had here: this class does its own
 * part (the app id, the activation, the user properties, the event with its parameters) and writes
 * each event to android.util.Log under the tag "FacebookEvent" in place of sending it. Nothing is
 * logged before the app id is set.
 */
public class FacebookEvent implements EventAble {
    public static final int PLATFORM_FLAG = 2;
    private static final String TAG = "FacebookEvent";
    private static final FacebookEvent INSTANCE = new FacebookEvent();

    private final Map<String, String> userProperties = new TreeMap<>();
    private String appId;

    private FacebookEvent() {
    }

    public static FacebookEvent c() {
        return INSTANCE;
    }

    /**
     * Sets the Facebook app id the events are logged for.
     */
    public void a(String appId) {
        this.appId = appId;
    }

    /**
     * Logs the app activation.
     */
    public void d() {
        sendEvent(null, "fb_mobile_activate_app", Collections.emptyMap());
    }

    /**
     * Sets a user property; it goes with every later event.
     */
    public synchronized void a(String key, String value) {
        userProperties.put(key, value);
        Log.i(TAG, "user property " + key + "=" + value);
    }

    @Override
    public int getPlatformFlag() {
        return PLATFORM_FLAG;
    }

    @Override
    public synchronized void sendEvent(Context context, String eventId, Map<String, String> params) {
        if (appId == null) {
            return;
        }
        Log.i(TAG, "app " + appId + " event " + eventId + " " + new TreeMap<>(params) + " user " + userProperties);
    }
}
