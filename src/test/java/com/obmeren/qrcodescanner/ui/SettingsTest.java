/*
 * Exercises the settings page of the main activity and the screens it leads to: switch values that
 * persist into a new activity and change what the scan result screen does, the privacy, terms,
 * feedback and about rows, the web-view fallback when no browser resolves a link, and the rating
 * dialog's two outcomes. Robolectric records started activities instead of launching them, so each
 * check reads the next recorded intent and, where needed, builds that screen from it.
 */
package com.obmeren.qrcodescanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.obmeren.qrcodescanner.base.WebViewActivity;
import com.obmeren.qrcodescanner.bean.HistoryBean;
import com.obmeren.qrcodescanner.dialog.RateDialog;
import com.obmeren.qrcodescanner.ui.main.MainActivity;
import com.obmeren.qrcodescanner.ui.scan.result.ScanResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import dhy.qrcodescanner.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks the activity posted during startup so its views are in place before lookups.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Registers an activity for mailto SENDTO intents so the feedback paths find a mail handler;
     * tests that reach feedback call it before clicking.
     */
    private void installMailApp() {
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "Compose";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:")), mailApp);
    }

    @Test
    public void switchesSurviveARestartAndSteerTheScanResult() {
        MainActivity activity = main();
        // These three start on and are turned off; the link switch below starts off and is turned
        // on.
        int[] switches = {R.id.switchcompat_beep, R.id.switchcompat_vibrator, R.id.switchcompat_clipboard};
        for (int id : switches) {
            SwitchCompat toggle = activity.findViewById(id);
            assertTrue(toggle.isChecked());
            toggle.performClick();
        }
        ((SwitchCompat) activity.findViewById(R.id.switchcompat_link)).performClick();
        // Turning vibration off also sets a user property, logged exactly once.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseEvent").stream()
                .filter(item -> item.msg.contains("user property settings_vibrate=close")).count());

        // A new activity in the same application must read the stored values back, not the
        // defaults.
        MainActivity restarted = main();
        for (int id : switches) {
            assertFalse(((SwitchCompat) restarted.findViewById(id)).isChecked());
        }
        assertTrue(((SwitchCompat) restarted.findViewById(R.id.switchcompat_link)).isChecked());

        // Gives every media source a 150 ms duration with no preparation delay, since
        // Robolectric's media player rejects a data source it has no info for; this lets any beep
        // code run.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        // A URL history entry arriving from a scan, so the result screen applies the settings
        // switched above.
        HistoryBean url = new HistoryBean(1L, 9, "https://example.com", 1, false, 2);
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class,
                new Intent(context, ScanResultActivity.class).putExtra("scanHistory", url).putExtra("fromScan", true))
                .setup().get();
        // Vibration off leaves the vibrator idle, and the link switch on makes the screen open the
        // URL at once.
        assertFalse(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals("https://example.com", shadowOf(result).getNextStartedActivity().getDataString());
    }

    @Test
    public void rowsOpenPrivacyTermsFeedbackAndAbout() {
        MainActivity activity = main();
        installMailApp();

        activity.findViewById(R.id.setting_privacy_layout).performClick();
        // Privacy and terms open view intents with the configured URLs; feedback opens a SENDTO
        // with the configured address first.
        assertEquals(context.getString(R.string.privacy_url), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.setting_terms_layout).performClick();
        assertEquals(context.getString(R.string.terms_url), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.setting_feedback_layout).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals(context.getString(R.string.feedback_email), feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        activity.findViewById(R.id.setting_about_layout).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("v 1.0", ((TextView) aboutScreen.findViewById(R.id.tv_about_version)).getText().toString());
    }

    @Test
    public void withoutABrowserLinksOpenInTheWebViewWithItsBanner() {
        MainActivity activity = main();
        // Makes Robolectric throw when no activity resolves an intent, so the browser intent fails
        // and the settings code falls back to its own web view.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.setting_privacy_layout).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.privacy_url),
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The web screen carries one banner in its ad container.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.adContainer)).getChildCount());
    }

    private static RateDialog rate(MainActivity activity, float stars) {
        // Shows a fresh dialog, reports the rating as if the user set it, then presses the action
        // button.
        RateDialog dialog = new RateDialog(activity);
        dialog.show();
        dialog.onRatingChanged(dialog.findViewById(R.id.ratingBarView), stars, true);
        dialog.findViewById(R.id.tv_evaluation_action).performClick();
        return dialog;
    }

    @Test
    public void fiveStarsOpenTheStoreAndFewerTheFeedbackMail() {
        MainActivity activity = main();
        installMailApp();

        // Five stars open the store page for this package.
        rate(activity, 5);
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());

        // Three stars go to feedback instead; the mail text includes the rating as a float, 3.0.
        rate(activity, 3);
        Intent feedback = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertTrue(feedback.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("3.0"));
    }
}
