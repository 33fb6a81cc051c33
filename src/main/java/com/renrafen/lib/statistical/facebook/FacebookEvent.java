package com.renrafen.lib.statistical.facebook;

import android.content.Context;

import com.renrafen.lib.statistical.LogEventAble;

import java.util.Collections;
import java.util.Map;

/**
 * Facebook App Events destination. The Facebook service can't be had here: this class does its own
 * part (the app id, the activation) and, through LogEventAble, writes each event with its
 * parameters and the user properties to android.util.Log under the tag "FacebookEvent" in place of
 * sending it. Nothing is logged before the app id is set.
 */
public class FacebookEvent extends LogEventAble {
    public static final int PLATFORM_FLAG = 2;
    private static final FacebookEvent INSTANCE = new FacebookEvent();

    private String appId;

    private FacebookEvent() {
        super("FacebookEvent");
    }

    public static FacebookEvent getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the Facebook app id the events are logged for.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Logs the app activation.
     */
    public void activateApp() {
        sendEvent(null, "fb_mobile_activate_app", Collections.emptyMap());
    }

    @Override
    public int getPlatformFlag() {
        return PLATFORM_FLAG;
    }

    @Override
    public void sendEvent(Context context, String eventId, Map<String, String> params) {
        if (appId == null) {
            return;
        }
        log("app " + appId + " ", eventId, params);
    }
}
