package com.renrafen.lib.statistical.firebase;

import android.content.Context;
import android.util.Log;

import com.renrafen.lib.statistical.EventAble;
import com.renrafen.lib.statistical.firebase.extra.DefaultEventController;

import java.util.Map;
import java.util.TreeMap;

/**
 * Firebase Analytics destination. The Firebase service can't be had here: this class does its own
 * part (the controller's filter, the user properties, the event with its parameters) and writes
 * each event to android.util.Log under the tag "FirebaseEvent" in place of sending it.
 */
public class FirebaseEvent implements EventAble {
    public static final int PLATFORM_FLAG = 1;
    private static final String TAG = "FirebaseEvent";
    private static final FirebaseEvent INSTANCE = new FirebaseEvent();

    private final Map<String, String> userProperties = new TreeMap<>();
    private DefaultEventController controller = new DefaultEventController();

    private FirebaseEvent() {
    }

    public static FirebaseEvent c() {
        return INSTANCE;
    }

    /**
     * Sets the filter that decides which events are sent.
     */
    public void a(DefaultEventController controller) {
        this.controller = controller;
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
        if (!controller.b(context, eventId)) {
            return;
        }
        Log.i(TAG, "event " + eventId + " " + new TreeMap<>(params) + " user " + userProperties);
    }
}
