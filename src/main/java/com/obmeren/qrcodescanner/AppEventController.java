/*
 * Firebase event controller that lets every event through: shouldSendEvent returns true whatever
 * the context or event id.
 */
package com.obmeren.qrcodescanner;

import android.content.Context;

import com.renrafen.lib.statistical.firebase.extra.DefaultEventController;

class AppEventController extends DefaultEventController {

    final AppContext appContext;

    AppEventController(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public boolean shouldSendEvent(Context context, String eventId) {
        return true;
    }
}
