package com.renrafen.lib.appusage;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.statistical.StatisticalManager;

import java.util.Collections;

/**
 * Reports app usage by calendar day in a fixed time zone: the daily events once a day, an
 * "app_active_day" event on the chosen days after the first use (the first use is day 1), and the
 * install referrer once.
 */
public class AppUseInfo {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final String PREFS_NAME = "renrafen_app_use";
    private static final String KEY_FIRST_DAY = "first_day";
    private static final String KEY_LAST_DAY = "last_day";
    private static final String KEY_REFERRER_SENT = "referrer_sent";
    private static final AppUseInfo INSTANCE = new AppUseInfo();

    private long zoneOffset;
    private int[] activeReportDays = new int[0];

    private AppUseInfo() {
    }

    public static AppUseInfo getInstance() {
        return INSTANCE;
    }

    /**
     * The offset from UTC, in milliseconds, of the zone whose midnight starts a day.
     */
    public void setDefaultZoneOffset(long zoneOffset) {
        this.zoneOffset = zoneOffset;
    }

    public void setActiveReportController(int[] days) {
        activeReportDays = days.clone();
    }

    /**
     * Sends each daily event, and the active-day event when today is one of the chosen days, the
     * first time this runs on a day.
     */
    public void startWork(String[] dailyEvents) {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        SharedPreferences prefs = prefs(context);
        long today = Math.floorDiv(System.currentTimeMillis() + zoneOffset, DAY_MILLIS);
        long firstDay = prefs.getLong(KEY_FIRST_DAY, today);
        if (prefs.getLong(KEY_LAST_DAY, Long.MIN_VALUE) == today) {
            return;
        }
        prefs.edit().putLong(KEY_FIRST_DAY, firstDay).putLong(KEY_LAST_DAY, today).apply();
        for (String event : dailyEvents) {
            StatisticalManager.getInstance().sendEvent(context, Integer.MAX_VALUE, false, event);
        }
        for (int day : activeReportDays) {
            if (today - firstDay + 1 == day) {
                send(context, "app_active_day", "day", String.valueOf(day));
            }
        }
    }

    /**
     * Reports, once per install, the package that installed the app.
     */
    @SuppressWarnings("deprecation")
    public void sendReferrer() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(KEY_REFERRER_SENT, false)) {
            return;
        }
        prefs.edit().putBoolean(KEY_REFERRER_SENT, true).apply();
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        send(context, "install_referrer", "installer", String.valueOf(installer));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void send(Context context, String eventId, String key, String value) {
        StatisticalManager.getInstance().sendEvent(context, Integer.MAX_VALUE, false, eventId,
                Collections.singletonMap(key, value));
    }
}
