package com.dorroto.sdk.amberadsdk;

import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

/**
 * Sees every callback a listener transformer passes to an app listener, with the transformer and
 * the callback's code: 10 chain begin, 11 request, 12 load success, 13 load failure, 14 show,
 * 15 click, 16 close, 30 video started, 31 video completed, 32 rewarded. It writes them to the ad
 * log.
 */
public class GlobalAdListenerDispatcher {

    public static void dispatchOnMethodName(Object transformer, int methodCode, Object arg) {
        AmberAdLog.v("GlobalAdListener ==> " + transformer.getClass().getSimpleName() + " #" + methodCode + " " + arg);
    }
}
