package com.renrafen.lib.statistical.firebase.extra;

import android.content.Context;

import com.renrafen.lib.statistical.privacy.PrivacyManager;

/**
 * Decides whether FirebaseEvent may send an event. By default only while the user agrees to data
 * collection; an app overrides shouldSendEvent to decide otherwise.
 */
public class DefaultEventController {

    public boolean shouldSendEvent(Context context, String eventId) {
        return PrivacyManager.getInstance().isUserAgreeAuthorizeDataCollection(context);
    }
}
