/*
 * Forwards analytics events to the StatisticalManager singleton. The methods either pack zero, one
 * or two key/value pairs into a new map, or pass the caller's map through unchanged. Each one
 * returns silently on a null Context, and every send uses the same fixed arguments
 * Integer.MAX_VALUE and false.
 */
package com.obmeren.qrcodescanner.stats;

import android.content.Context;

import com.renrafen.lib.statistical.StatisticalManager;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {

    public static void reportEventWithPair(Context context, String eventId, String key, String value) {
        if (context == null) {
            return;
        }
        // A new HashMap is built for each call, and HashMap accepts a null key or a null value.
        Map<String, String> besides = new HashMap<>();
        besides.put(key, value);
        StatisticalManager.getInstance().sendEvent(
                context, Integer.MAX_VALUE, false, eventId, besides);
    }

    public static void reportEventWithMap(Context context, String eventId, Map<String, String> besides) {
        if (context == null) {
            return;
        }
        // The caller's map is forwarded without any check, so an empty map is sent as it is.
        StatisticalManager.getInstance().sendEvent(
                context, Integer.MAX_VALUE, false, eventId, besides);
    }

    public static void reportEvent(Context context, String eventId) {
        if (context == null) {
            return;
        }
        StatisticalManager.getInstance().sendEvent(
                context, Integer.MAX_VALUE, false, eventId);
    }

    public static void reportEventWithTwoPairs(Context context, String eventId, String key1, String value1, String key2, String value2) {
        if (context == null) {
            return;
        }
        Map<String, String> besides = new HashMap<>();
        besides.put(key1, value1);
        // If key2 equals key1, this put replaces value1, so the event carries one entry holding
        // value2.
        besides.put(key2, value2);
        StatisticalManager.getInstance().sendEvent(
                context, Integer.MAX_VALUE, false, eventId, besides);
    }
}
