/*
 * Checks, under Robolectric, that the app's analytics, daily-use reporting and screen-unit helpers
 * behave as the app wires them. Each test acts on the application or its singletons and then
 * counts messages in ShadowLog, which holds every log line written during the test, so the log
 * text is the record of what was sent. Counts are exact, so a test fails when an event is sent
 * twice as well as when it is missing.
 */
package com.obmeren.qrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.obmeren.qrcodescanner.stats.EventReporter;
import com.renrafen.lib.appusage.AppUseInfo;
import com.renrafen.lib.statistical.firebase.FirebaseEvent;
import com.renrafen.lib.statistical.firebase.extra.DefaultEventController;
import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.renrafen.lib.tools.ToolUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MakerLibraryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Counts log entries under the tag whose message contains the text anywhere, so a shorter text
     * also matches longer messages that include it.
     */
    private static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    @Test
    public void appStartReportsFirstOpenTimeOnlyOnce() {
        // Robolectric ran the application's onCreate before the test began, so one first_open_time
        // is already on record; calling onCreate again must not add a second.
        assertEquals(1, logged("FirebaseEvent", "event first_open_time"));
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(1, logged("FirebaseEvent", "event first_open_time"));
        assertEquals(1, logged("FacebookEvent", "event first_open_time"));
    }

    @Test
    public void reportedEventsReachBothDestinationsWithTheirParameters() {
        // One call is expected to log the same event with both parameters on each destination's
        // tag.
        EventReporter.reportEventWithTwoPairs(context, "scan_results_copy", "type", "manual", "typeFrom", "scan");

        assertEquals(1, logged("FirebaseEvent", "event scan_results_copy {type=manual, typeFrom=scan}"));
        assertEquals(1, logged("FacebookEvent", "event scan_results_copy {type=manual, typeFrom=scan}"));
    }

    @Test
    public void firebaseSendsWhatItsControllerAllows() {
        // With explicit consent set, the default controller withholds the first event and the
        // app's controller lets the second through; whichever controller is in place when an event
        // is reported decides.
        PrivacyManager.getInstance().setPrivacyLevel(context, PrivacyManager.LEVEL_EXPLICIT_CONSENT);
        FirebaseEvent.getInstance().setEventController(new DefaultEventController());
        EventReporter.reportEvent(context, "blocked_event");
        FirebaseEvent.getInstance().setEventController(new AppEventController(AppContext.getInstance()));
        EventReporter.reportEvent(context, "allowed_event");

        assertEquals(0, logged("FirebaseEvent", "event blocked_event"));
        assertEquals(1, logged("FirebaseEvent", "event allowed_event"));
    }

    @Test
    public void dailyEventsGoOutOncePerDayInTheZone() {
        AppUseInfo info = AppUseInfo.getInstance();
        // 86,400,000 ms; the offset below is -25,200,000 + 86,400,000 = 61,200,000 ms, which the
        // assertions expect to move the next calls onto the following day.
        long day = 24 * 60 * 60 * 1000L;
        // The 2 here matches the day=2 parameter asserted at the end.
        info.setActiveReportController(new int[]{2});
        info.startWork(new String[]{"daily_active"});
        info.setDefaultZoneOffset(-7 * 60 * 60 * 1000L + day);
        info.startWork(new String[]{"daily_active"});
        // A second call on that same shifted day adds nothing, which is why the count stays at
        // two.
        info.startWork(new String[]{"daily_active"});

        // Once on the day of the app's start, once on the next day, which is the second day of use.
        assertEquals(2, logged("FirebaseEvent", "event daily_active"));
        assertEquals(1, logged("FirebaseEvent", "event app_active_day {day=2}"));
    }

    @Test
    public void dpToPxFollowsTheScreenDensity() {
        // mdpi is density 1, so 10 dp is 10 px; xhdpi is density 2, giving 20 px, and 0.5 dp gives
        // 1 px.
        RuntimeEnvironment.setQualifiers("mdpi");
        assertEquals(10, ToolUtils.dpToPx(context, 10));
        RuntimeEnvironment.setQualifiers("xhdpi");
        assertEquals(20, ToolUtils.dpToPx(context, 10));
        assertEquals(1, ToolUtils.dpToPx(context, 0.5f));
        assertTrue(ToolUtils.getScreenWidth(context) > 0);
    }
}
