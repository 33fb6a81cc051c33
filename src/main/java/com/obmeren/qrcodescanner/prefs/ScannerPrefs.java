/*
 * Wraps one private SharedPreferences file that holds the scanner's user settings and first-launch
 * markers, with static accessors for each key. Every call reopens the file by name through the
 * given Context, so this class keeps no state of its own. Getters return a fallback when a key was
 * never written. Setters commit with apply(), which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.obmeren.qrcodescanner.prefs;

import android.content.Context;

public class ScannerPrefs {

    /**
     * These strings are the stored identifiers, so renaming one leaves values saved under the old
     * name unread, and the getter then returns its default.
     */
    public static final String KEY_AUTO_COPY_TO_CLIPBOARD = "auto_copy_to_clipboard";
    public static final String KEY_AUTO_OPEN_LINK = "auto_open_link";
    public static final String KEY_BEEP_OPEN = "is_beep_open";
    public static final String KEY_FIRST_OPEN_TIME = "first_open_time";
    public static final String KEY_FIRST_OPEN_VALUE = "first_open_value";
    public static final String KEY_FIRST_SHOW_SCAN = "first_show_scan";
    public static final String KEY_HAS_SHOW_EVALUATION_DIALOG = "has_show_evaluation_dialog";
    public static final String KEY_STARTPAGE_START_VISIBLE = "startpage_start_visible";
    public static final String KEY_VIBRATE_OPEN = "is_vibrate_open";
    /**
     * The file name shared by every method here, always opened with MODE_PRIVATE.
     */
    private static final String PREFS_NAME = "scanner_sp";

    /**
     * An absent key reads as true, so clipboard copying stays on until
     * setAutoCopyToClipboard(false) is stored.
     */
    public static boolean isAutoCopyToClipboard(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AUTO_COPY_TO_CLIPBOARD, true);
    }

    /**
     * Defaults to false, so opening links automatically needs an explicit opt-in through
     * setAutoOpenLink.
     */
    public static boolean isAutoOpenLink(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AUTO_OPEN_LINK, false);
    }

    /**
     * Beep and vibrate both default to true when never set.
     */
    public static boolean isBeepOpen(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_BEEP_OPEN, true);
    }

    /**
     * Returns -1 when nothing has been stored, which lets callers tell "never recorded" apart from
     * a stored value.
     */
    public static long getFirstOpenTime(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_FIRST_OPEN_TIME, -1L);
    }

    /**
     * Also falls back to -1 when the key is absent, the same sentinel that getFirstOpenTime uses.
     */
    public static int getFirstOpenValue(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_FIRST_OPEN_VALUE, -1);
    }

    /**
     * Reads true until setFirstShowScan stores false.
     */
    public static boolean isFirstShowScan(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_FIRST_SHOW_SCAN, true);
    }

    /**
     * Defaults to false, and markEvaluationDialogShown only ever writes true, so this class can
     * never set the flag back to false once it is true.
     */
    public static boolean hasShownEvaluationDialog(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_HAS_SHOW_EVALUATION_DIALOG, false);
    }

    public static boolean isStartPageVisible(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_STARTPAGE_START_VISIBLE, true);
    }

    public static boolean isVibrateOpen(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_VIBRATE_OPEN, true);
    }

    public static void markEvaluationDialogShown(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_HAS_SHOW_EVALUATION_DIALOG, true).apply();
    }

    /**
     * Because apply() updates memory before the disk write finishes, a getter called right after
     * this one already returns isAuto.
     */
    public static void setAutoCopyToClipboard(Context context, boolean isAuto) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_AUTO_COPY_TO_CLIPBOARD, isAuto).apply();
    }

    public static void setAutoOpenLink(Context context, boolean isAuto) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_AUTO_OPEN_LINK, isAuto).apply();
    }

    public static void setBeepOpen(Context context, boolean isOpen) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_BEEP_OPEN, isOpen).apply();
    }

    /**
     * Overwrites any earlier value, so a second call replaces the first stored time.
     */
    public static void setFirstOpenTime(Context context, long value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_FIRST_OPEN_TIME, value).apply();
    }

    public static void setFirstOpenValue(Context context, int value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_FIRST_OPEN_VALUE, value).apply();
    }

    public static void setFirstShowScan(Context context, boolean isOpen) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_FIRST_SHOW_SCAN, isOpen).apply();
    }

    public static void setStartPageVisible(Context context, boolean isVisible) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_STARTPAGE_START_VISIBLE, isVisible).apply();
    }

    public static void setVibrateOpen(Context context, boolean isOpen) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_VIBRATE_OPEN, isOpen).apply();
    }
}
