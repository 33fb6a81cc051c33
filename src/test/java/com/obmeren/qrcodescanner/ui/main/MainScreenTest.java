/*
 * Opens the main screen and checks its five tabs and their titles, read from each tab's custom
 * view. It also checks that the screen starts on Scan at index 2, and that tapping Create moves
 * the pager to index 3 and logs create_tab_click once under the FirebaseEvent tag.
 */
package com.obmeren.qrcodescanner.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import dhy.qrcodescanner.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void opensOnTheScanTabOfFiveAndATappedTabOpensItsPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.main_tablayout);

        assertEquals(5, tabs.getTabCount());
        String[] titles = {"Favorites", "History", "Scan", "Create", "Settings"};
        for (int i = 0; i < titles.length; i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab);
            assertEquals(titles[i], title.getText().toString());
        }
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(2, tabs.getSelectedTabPosition());

        // Clicks the tab's own view, as a tap would, rather than selecting the tab in code.
        tabs.getTabAt(3).view.performClick();
        assertEquals(3, activity.viewPager.getCurrentItem());
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseEvent").stream()
                .filter(item -> item.msg.contains("event create_tab_click")).count());
    }
}
