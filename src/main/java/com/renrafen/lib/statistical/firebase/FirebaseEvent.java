package com.renrafen.lib.statistical.firebase;

import android.content.Context;

import com.renrafen.lib.statistical.LogEventAble;
import com.renrafen.lib.statistical.firebase.extra.DefaultEventController;

import java.util.Map;

/**
 * Firebase Analytics destination. The Firebase service can't be had here: this class does its own
 * part (the controller's filter) and, through LogEventAble, writes each event with its parameters
 * and the user properties to android.util.Log under the tag "FirebaseEvent" in place of sending it.
 */
public class FirebaseEvent extends LogEventAble {
    public static final int PLATFORM_FLAG = 1;
    private static final FirebaseEvent INSTANCE = new FirebaseEvent();

    private DefaultEventController controller = new DefaultEventController();

    private FirebaseEvent() {
        super("FirebaseEvent");
    }

    public static FirebaseEvent getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the filter that decides which events are sent.
     */
    public void setEventController(DefaultEventController controller) {
        this.controller = controller;
    }

    @Override
    public int getPlatformFlag() {
        return PLATFORM_FLAG;
    }

    @Override
    public void sendEvent(Context context, String eventId, Map<String, String> params) {
        if (!controller.shouldSendEvent(context, eventId)) {
            return;
        }
        log("", eventId, params);
    }
}
