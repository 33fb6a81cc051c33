/*
 * Robolectric tests of the splash flow, driven by running the paused main looper by hand. On a
 * first open the privacy page shows, and accepting it opens a full-screen ad. Closing the ad
 * brings the loading page, whose animation ends in a second ad and then MainActivity. A later open
 * with the start page already passed and no network goes from the loading page straight to
 * MainActivity. The two links in the privacy text open dialogs with the policy and terms URLs.
 * closeAd is shared by the tests and expects the ad screen to be the next activity started.
 */
package com.obmeren.qrcodescanner.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieTask;
import com.obmeren.qrcodescanner.prefs.ScannerPrefs;
import com.obmeren.qrcodescanner.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import adstub.AdPlaceholderActivity;
import dhy.qrcodescanner.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs the main-looper tasks that are due now without moving the clock, so posted work such as
     * ad callbacks and fragment commits is done before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Closes the full-screen ad that the activity opened.
     */
    private static void closeAd(Activity activity) {
        // getNextStartedActivity also takes the intent off the queue, so a later check sees the
        // activity started after the ad.
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdPlaceholderActivity.class.getName(), shown.getComponent().getClassName());
        // Built from the started intent so the ad screen finds the callbacks stored under the
        // intent's id; back finishes it, and destroy then runs the dismiss callback because the
        // activity is finishing.
        ActivityController<AdPlaceholderActivity> ad = Robolectric.buildActivity(AdPlaceholderActivity.class, shown).setup();
        ad.get().onBackPressed();
        ad.destroy();
        idle();
    }

    @Test
    public void firstOpenGoesFromPrivacyPageThroughStartToMain() {
        // Lottie reads its animation on this thread, so the animation starts within the test.
        LottieTask.EXECUTOR = Runnable::run;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PrivacyFragment);

        // Accepting the privacy page must clear the start-page flag and open an ad before the
        // loading page shows.
        splash.findViewById(R.id.location_btn_request).performClick();
        assertFalse(ScannerPrefs.isStartPageVisible(splash));
        closeAd(splash);
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoadingFragment);

        // The loading animation runs to its end, then the splash ad shows and closes.
        // Robolectric doesn't tell views that their window is visible; the animation waits for it.
        ((LottieAnimationView) splash.findViewById(R.id.lottieAnimationView)).getDrawable().setVisible(true, false);
        // idleFor moves the clock two seconds and runs each task falling due, enough here for the
        // animation to end and post the second ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        closeAd(splash);
        // After the second ad is dismissed, the splash starts MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterOpenSkipsThePrivacyPageAndGoesOnWithoutAnAd() {
        // With the start page marked as passed, the splash opens on the loading page instead of
        // the privacy page.
        ScannerPrefs.setStartPageVisible(RuntimeEnvironment.getApplication(), false);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network; because the next started activity must be MainActivity, no ad screen
        // may open first, so closeAd isn't called.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoadingFragment);

        // Ten seconds of clock run every delayed task due by then, which must include the move to
        // MainActivity, though the animation is never made visible here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPageLinksOpenThePolicyDialogs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView text = splash.findViewById(R.id.location_tv_privacy);
        // Exactly two clickable spans are expected, and the test takes the first as the privacy
        // link and the second as the terms link.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(text);
        // getLatestAlertDialog gives the dialog shown most recently, so after each click it is the
        // one that click opened.
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(privacy).getMessage().toString().contains(splash.getString(R.string.privacy_url)));
        links[1].onClick(text);
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(terms);
        assertTrue(shadowOf(terms).getMessage().toString().contains(splash.getString(R.string.terms_url)));
    }
}
