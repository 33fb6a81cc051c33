/*
 * Checks the History and Favorites lists of the main screen against rows written straight into the
 * greenDAO table. Each test inserts rows with row, opens the main screen on the wanted page with
 * open, then polls the fragment's private items list, which fills after open returns. shown
 * flattens items into strings, section headers prefixed with "# ", so whole orderings can be
 * compared at once. Sorting goes through the popup, editing through long-press, menu items and the
 * confirm dialog, and live updates through EventBus posts.
 */
package com.obmeren.qrcodescanner.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.qrcodescanner.AppContext;
import com.obmeren.qrcodescanner.bean.HistoryBean;
import com.obmeren.qrcodescanner.event.HistoryRecord;
import com.obmeren.qrcodescanner.event.HistoryWrapper;
import com.obmeren.qrcodescanner.ui.main.MainActivity;
import com.obmeren.qrcodescanner.ui.scan.result.ScanResultActivity;
import com.obmeren.qrcodescanner.view.NoScrollViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dhy.qrcodescanner.R;
import dhy.qrcodescanner.dao.HistoryBeanDao;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Milliseconds in one day, 86,400,000; the long operand keeps later multiples such as 30 days
     * in long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final HistoryBeanDao dao = AppContext.getInstance().getDaoSession().getHistoryBeanDao();
    /**
     * Fixed once per test so every row's age is measured from the same instant.
     */
    private final long now = System.currentTimeMillis();
    private MainActivity activity;

    /**
     * Inserted with a null id so the DAO assigns one; the stored time is now less age, so a larger
     * age puts the row lower in date order.
     */
    private HistoryBean row(int type, String result, long age, boolean collected, int createType) {
        HistoryBean bean = new HistoryBean(null, type, result, now - age, collected, createType);
        dao.insert(bean);
        return bean;
    }

    /**
     * A text scanned now, a URL created two days ago and collected, a Wi-Fi scanned 30 days ago.
     */
    private void threeRows() {
        // The last argument is what sort positions 2 and 3 filter on: 2 for the two scanned rows
        // here, 1 for the created one.
        row(1, "text now", 0, false, 2);
        row(9, "https://two.days", 2 * DAY, true, 1);
        row(8, "WIFI:old", 30 * DAY, false, 2);
    }

    /**
     * Polls up to 1000 times, idling the main looper then sleeping 10 ms, and fails the assertion
     * if the condition is still false about ten seconds later; an interrupt becomes an
     * AssertionError because the helper throws no checked exception.
     */
    private static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Pager page 1 holds History and page 0 Favorites; both are HistoryFragment, told apart by
     * their isHistory argument.
     */
    private HistoryFragment open(boolean history) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NoScrollViewPager) activity.findViewById(R.id.main_vp)).setCurrentItem(history ? 1 : 0);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HistoryFragment && fragment.getArguments().getBoolean("isHistory") == history) {
                shadowOf(Looper.getMainLooper()).idle();
                return (HistoryFragment) fragment;
            }
        }
        throw new AssertionError("no history fragment");
    }

    /**
     * The fragment's private items list, read by reflection and treated by the assertions as what
     * is on screen.
     */
    private static List<HistorySection> items(HistoryFragment fragment) {
        return ReflectionHelpers.getField(fragment, "items");
    }

    private static List<String> shown(HistoryFragment fragment) {
        List<String> shown = new ArrayList<>();
        for (HistorySection item : items(fragment)) {
            shown.add(item.isHeader() ? "# " + item.getData() : ((HistoryBean) item.getData()).getResult());
        }
        return shown;
    }

    private static void waitForRows(HistoryFragment fragment, int count) {
        waitUntil(() -> items(fragment).size() == count);
    }

    /**
     * Taps the sort header to show the popup, then clicks one entry; positions used below are 0
     * for date, 1 for category with headers, 2 for rows whose last argument is 2, and 3 for those
     * with 1.
     */
    private void sortBy(HistoryFragment fragment, int position) {
        activity.findViewById(R.id.top_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.popup_lv);
        list.performItemClick(list, position, 0);
    }

    @Test
    public void historyListsEveryRowNewestFirst() {
        threeRows();
        HistoryFragment history = open(true);
        waitForRows(history, 3);
        // Ages of 0, two days and 30 days come back newest first.
        assertEquals(List.of("text now", "https://two.days", "WIFI:old"), shown(history));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_layout).getVisibility());
    }

    @Test
    public void emptyStorageShowsTheEmptyView() {
        HistoryFragment history = open(true);
        // With no rows the adapter reaches its empty view and items stays empty.
        waitUntil(() -> ((HistoryAdapter) ((RecyclerView) history.getView().findViewById(R.id.rv_history_list))
                .getAdapter()).hasEmptyView());
        assertTrue(items(history).isEmpty());
    }

    @Test
    public void sortPopupOrdersAndFilters() {
        threeRows();
        HistoryFragment history = open(true);
        waitForRows(history, 3);

        sortBy(history, 1);
        // Category order groups rows under headers, URL first, then Wi-Fi, then Text.
        assertEquals(List.of("# URL", "https://two.days", "# Wi-Fi", "WIFI:old", "# Text", "text now"), shown(history));
        // Back to date order after the category sort: rows a month apart stay newest first.
        sortBy(history, 0);
        assertEquals(List.of("text now", "https://two.days", "WIFI:old"), shown(history));
        sortBy(history, 2);
        assertEquals(List.of("text now", "WIFI:old"), shown(history));
        sortBy(history, 3);
        assertEquals(List.of("https://two.days"), shown(history));
    }

    @Test
    public void tappedRowOpensItsResult() {
        threeRows();
        HistoryFragment history = open(true);
        waitForRows(history, 3);
        // In date order position 1 is the two-day-old URL; it travels as the scanHistory
        // parcelable, with typeFrom set to history.
        history.onItemClick(null, null, 1);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("https://two.days", ((HistoryBean) result.getParcelableExtra("scanHistory")).getResult());
        assertEquals("history", result.getStringExtra("typeFrom"));
    }

    @Test
    public void editModeSelectsAndDeletesRowsAndBackLeavesIt() {
        threeRows();
        HistoryFragment history = open(true);
        waitForRows(history, 3);
        View toolbar = activity.findViewById(R.id.toolbar);
        NoScrollViewPager pager = activity.findViewById(R.id.main_vp);

        // Long-press enters edit mode: the action toolbar shows and the pager refuses touches, so
        // swiping cannot change page; back leaves edit mode but stays on page 1.
        history.onItemLongClick(null, null, 0);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertFalse(pager.onTouchEvent(null));
        activity.onBackPressed();
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(1, pager.getCurrentItem());

        // The long-pressed row 0 is selected too, so with row 2 both "text now" and "WIFI:old" go
        // after the right-hand confirm; the toolbar hides at once while the database catches up
        // later, hence the wait.
        history.onItemLongClick(null, null, 0);
        history.onItemClick(null, null, 2);
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right_actioin).performClick();
        assertEquals(List.of("https://two.days"), shown(history));
        assertEquals(View.GONE, toolbar.getVisibility());
        waitUntil(() -> dao.loadAll().size() == 1);

        // Select-all pressed twice, then the left-hand dialog action, leaves the single row in
        // place.
        history.onItemLongClick(null, null, 0);
        shadowOf(activity).clickMenuItem(R.id.list_select);
        shadowOf(activity).clickMenuItem(R.id.list_select);
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_left_actioin).performClick();
        assertEquals(1, items(history).size());
    }

    @Test
    public void aLongPressedHeaderIsNotSelected() {
        threeRows();
        HistoryFragment history = open(true);
        waitForRows(history, 3);
        sortBy(history, 1);
        // Position 0 is the URL header, so the long-press opens edit mode without selecting it;
        // rows 1 and 3 are picked, and their emptied sections lose their headers as well.
        history.onItemLongClick(null, null, 0);
        history.onItemClick(null, null, 1);
        history.onItemClick(null, null, 3);
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right_actioin).performClick();
        assertEquals(List.of("# Text", "text now"), shown(history));
    }

    @Test
    public void favoritesListCollectedRowsAndTheirDeleteUncollects() {
        threeRows();
        HistoryFragment favorites = open(false);
        waitForRows(favorites, 1);
        assertEquals(List.of("https://two.days"), shown(favorites));

        // Deleting in Favorites clears only the collected flag: the table keeps all three rows.
        favorites.onItemLongClick(null, null, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right_actioin).performClick();
        assertTrue(items(favorites).isEmpty());
        waitUntil(() -> {
            // detachAll inside the condition makes each poll read fresh rows instead of cached
            // entities.
            dao.detachAll();
            return dao.loadAll().size() == 3 && dao.loadAll().stream().noneMatch(HistoryBean::isCollected);
        });
    }

    @Test
    public void newEntriesAndCollectedChangesShowAtOnce() {
        HistoryFragment history = open(true);
        HistoryFragment favorites = (HistoryFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HistoryFragment && f != history).findFirst().get();
        // Posting waits until the fragment has its presenter.
        waitUntil(() -> ReflectionHelpers.getField(history, "presenter") != null);

        HistoryBean scanned = row(1, "just scanned", 0, false, 2);
        // No idle or wait follows these posts, so each list must change during the post itself: a
        // HistoryRecord adds the row to History, and a HistoryWrapper adds or removes it in
        // Favorites by its collected flag.
        EventBus.getDefault().post(new HistoryRecord(scanned));
        assertEquals(List.of("just scanned"), shown(history));

        scanned.setCollected(true);
        EventBus.getDefault().post(new HistoryWrapper(scanned));
        assertEquals(List.of("just scanned"), shown(favorites));
        scanned.setCollected(false);
        EventBus.getDefault().post(new HistoryWrapper(scanned));
        assertTrue(items(favorites).isEmpty());
    }
}
