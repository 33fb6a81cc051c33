/*
 * Keeps the privacy level in SharedPreferences, so it outlasts the process. The icon, name and
 * policy URLs live only in the singleton's fields, filled by the chained setters. Data collection
 * counts as agreed only when the stored level is LEVEL_CONSENT_BY_USE, and DefaultEventController
 * asks this before each Firebase event. Both dialog methods go through showDescDialog, which needs
 * init and setNameRes called beforehand.
 */
package com.renrafen.lib.statistical.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renrafen.lib.R;

/**
 * Holds the app's privacy settings: its icon and name, the privacy level and the policy URLs, and
 * shows the dialogs that describe the privacy policy and the terms of use.
 */
public class PrivacyManager {
    /**
     * Data collection waits for the user's explicit consent.
     */
    public static final int LEVEL_EXPLICIT_CONSENT = 1;
    /**
     * Using the app counts as consent, as the start page tells the user.
     */
    public static final int LEVEL_CONSENT_BY_USE = 2;

    private static final String PREFS_NAME = "renrafen_privacy";
    private static final String KEY_LEVEL = "privacy_level";
    private static final PrivacyManager INSTANCE = new PrivacyManager();

    /**
     * The application context from init. showDescDialog reads the app name through it, so it must
     * be set first.
     */
    private Context context;
    private int iconRes;
    private int nameRes;
    private String privacyUrl;
    private String termsUrl;

    private PrivacyManager() {
    }

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public PrivacyManager init(Context context) {
        // Keeping the application context rather than the caller's avoids holding an Activity in
        // this process-wide singleton.
        this.context = context.getApplicationContext();
        return this;
    }

    public PrivacyManager setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public PrivacyManager setNameRes(int nameRes) {
        this.nameRes = nameRes;
        return this;
    }

    public PrivacyManager setPrivacyLevel(Context context, int level) {
        // Written with apply, so readers in this process see the new level at once while the disk
        // write happens later.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_LEVEL, level).apply();
        return this;
    }

    public PrivacyManager setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
        return this;
    }

    public PrivacyManager setTermsOfUse(String termsUrl) {
        this.termsUrl = termsUrl;
        return this;
    }

    public boolean isUserAgreeAuthorizeDataCollection(Context context) {
        // An unset level reads as LEVEL_EXPLICIT_CONSENT, so collection stays off until
        // LEVEL_CONSENT_BY_USE is stored. Any other stored number also reads as not agreed.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_LEVEL, LEVEL_EXPLICIT_CONSENT) == LEVEL_CONSENT_BY_USE;
    }

    public void showDescOfPrivacyDialog(Activity activity, DialogInterface.OnDismissListener listener) {
        showDescDialog(activity, R.string.privacy_policy, R.string.privacy_policy_desc, privacyUrl, listener);
    }

    public void showDescOfTermsDialog(Activity activity, DialogInterface.OnDismissListener listener) {
        showDescDialog(activity, R.string.terms_of_use, R.string.terms_of_use_desc, termsUrl, listener);
    }

    private void showDescDialog(Activity activity, int titleRes, int descRes, String url,
                                DialogInterface.OnDismissListener listener) {
        String appName = context.getString(nameRes);
        // The description is formatted with the app name as first argument and the URL as second.
        // OK only closes the dialog, and the listener runs on every dismissal.
        new AlertDialog.Builder(activity)
                .setIcon(iconRes)
                .setTitle(titleRes)
                .setMessage(activity.getString(descRes, appName, url))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(listener)
                .show();
    }
}
