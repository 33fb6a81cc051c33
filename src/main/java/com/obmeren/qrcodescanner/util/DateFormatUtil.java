/*
 * Formats an epoch time in milliseconds as hour:minute, three spaces, then month/day/year, using
 * the default time zone and locale.
 */
package com.obmeren.qrcodescanner.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    public static String formatDate(long timeInMillis) {
        String formateDayTemplate = "HH:mm   MM/dd/yyyy";
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formateDayTemplate);
        return simpleDateFormat.format(new Date(timeInMillis));
    }
}
