/*
 * Follows the ongoing tool notification from the command that shows it to the screen its tap
 * opens. Robolectric records a started service instead of running it, so the test fetches that
 * intent and drives the service's create and start itself. It then finds the notification's tap
 * intent, launches the main activity with it, and checks which tab and source the scan screen
 * received.
 */
package com.obmeren.qrcodescanner.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obmeren.qrcodescanner.ui.camera.ScanFragment;
import com.obmeren.qrcodescanner.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showCommandPostsTheToolWhoseTapOpensTheScanTab() {
        NotificationUiService.sendCommand(context, "show");
        Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        NotificationUiService service = Robolectric.buildService(NotificationUiService.class, command)
                .create().startCommand(0, 1).get();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fetched by the id the test expects the service to post under.
        Notification tool = shadowOf(manager).getNotification(9528);
        assertEquals("notification_tools", tool.getChannelId());
        assertTrue((tool.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("notification_tools", manager.getNotificationChannel("notification_tools").getId());
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);

        // FLAG_NO_CREATE returns only a PendingIntent that already exists for an equal intent to
        // MainActivity with request code 0, so this finds the one the notification registered
        // instead of making a new one.
        PendingIntent tap = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_NO_CREATE);
        Intent open = shadowOf(tap).getSavedIntent();
        assertEquals("outapp_Pnotification", open.getStringExtra("from"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ScanFragment scan = (ScanFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScanFragment).findFirst().get();
        // The from extra is copied into the fragment's private field, read here by reflection;
        // page 2 of the main pager is the scan tab.
        assertEquals("outapp_Pnotification", ReflectionHelpers.getField(scan, "scanSource"));
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) main.findViewById(dhy.qrcodescanner.R.id.main_vp)).getCurrentItem());
    }
}
