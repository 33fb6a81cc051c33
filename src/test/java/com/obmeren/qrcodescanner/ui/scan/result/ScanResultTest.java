/*
 * Tests ScanResultActivity opened on a row stored through the DAO and passed in the scanHistory
 * extra. The fromScan flag turns on fresh-scan steps that follow ScannerPrefs for vibration,
 * clipboard copy and opening links. Native graphics lets the activity draw the code bitmap that
 * share, save and preview use, and the test of those actions polls the private qrBitmap field
 * until it exists.
 */
package com.obmeren.qrcodescanner.ui.scan.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;

import com.obmeren.qrcodescanner.AppContext;
import com.obmeren.qrcodescanner.bean.HistoryBean;
import com.obmeren.qrcodescanner.dialog.FullScreenPreviewDialog;
import com.obmeren.qrcodescanner.prefs.ScannerPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;

import dhy.qrcodescanner.R;
import dhy.qrcodescanner.dao.HistoryBeanDao;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanResultTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final HistoryBeanDao dao = AppContext.getInstance().getDaoSession().getHistoryBeanDao();

    @Before
    public void setUp() {
        // The device's media player: the beep plays for 150 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        // Storage permission lets the save and share steps write images.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private HistoryBean stored(int type, String result) {
        // Stored with the current time, not collected, and last argument 2, like the scanned rows
        // in HistoryTest.
        HistoryBean bean = new HistoryBean(null, type, result, System.currentTimeMillis(), false, 2);
        dao.insert(bean);
        return bean;
    }

    private ScanResultActivity open(HistoryBean bean, boolean fromScan) {
        Intent intent = new Intent(context, ScanResultActivity.class)
                .putExtra("scanHistory", bean).putExtra("fromScan", fromScan).putExtra("typeFrom", "scan");
        ScanResultActivity activity = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String clipboard() {
        ClipboardManager manager = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Null when nothing has been copied yet, which tells an untouched clipboard from a copy.
        return manager.hasPrimaryClip() ? manager.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    private static void waitForCodeImage(ScanResultActivity activity) throws InterruptedException {
        // Polls qrBitmap for about ten seconds, idling the main looper each round; returns
        // silently if the image never appears, leaving later checks to fail.
        for (int i = 0; i < 1000 && ReflectionHelpers.getField(activity, "qrBitmap") == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void freshScanFollowsTheSettings() {
        // With default settings a fresh scan vibrates and copies the result.
        open(stored(9, "https://example.com/b"), true);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals("https://example.com/b", clipboard());

        ScannerPrefs.setVibrateOpen(context, false);
        ScannerPrefs.setAutoCopyToClipboard(context, false);
        ScannerPrefs.setAutoOpenLink(context, true);
        // Clears the first screen's vibration so the next check sees only the second screen's.
        vibrator.cancel();
        ScanResultActivity second = open(stored(9, "https://example.com/c"), true);
        assertFalse(shadowOf(vibrator).isVibrating());
        // The clipboard still holds the first URL, so the second scan copied nothing; auto-open
        // starts ACTION_VIEW on the new URL.
        assertEquals("https://example.com/b", clipboard());
        Intent opened = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/c", opened.getDataString());
    }

    @Test
    public void showsTheEntryAndCopiesIt() {
        // Type 10 shows the barcode label; not being a fresh scan, nothing is copied until the
        // copy button.
        ScanResultActivity activity = open(stored(10, "4006381333931"), false);
        assertEquals(activity.getString(R.string.label_barcode),
                ((android.widget.TextView) activity.findViewById(R.id.tv_scan_content)).getText().toString());
        assertEquals("4006381333931", ((android.widget.TextView) activity.findViewById(R.id.tv_scan_result)).getText().toString());
        assertNull(clipboard());

        activity.findViewById(R.id.ll_copy_layout).performClick();
        assertEquals("4006381333931", clipboard());
    }

    @Test
    public void favoriteTogglesTheStoredFlagAndKeepsTheRow() {
        HistoryBean bean = stored(1, "keep me");
        ScanResultActivity activity = open(bean, false);
        activity.findViewById(R.id.ll_collect_layout).performClick();
        // Detaching forces the load to read the database, so the check sees the stored flag and
        // not the bean in memory.
        dao.detachAll();
        assertTrue(dao.load(bean.getId()).isCollected());
        activity.findViewById(R.id.ll_collect_layout).performClick();
        dao.detachAll();
        assertFalse(dao.load(bean.getId()).isCollected());
    }

    @Test
    public void webSearchShareSaveAndPreviewUseTheCode() throws InterruptedException {
        ScanResultActivity activity = open(stored(1, "search me"), false);
        waitForCodeImage(activity);

        activity.findViewById(R.id.ll_websearch_layout).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        // The web search intent carries the result in its query extra.
        assertEquals("search me", search.getStringExtra("query"));

        // A full storage: the media store can't take its first image, so there is nothing to share.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new OutputStream() {
                    @Override
                    public void write(int b) {
                    }

                    @Override
                    public void close() throws IOException {
                        throw new IOException("No space left on device");
                    }
                });
        activity.findViewById(R.id.ll_share_layout).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.ll_share_layout).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());

        // Preview opens a FullScreenPreviewDialog whose save button reports success with the same
        // toast as the create result screen.
        activity.findViewById(R.id.rl_preview_layout).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof FullScreenPreviewDialog);
        preview.findViewById(R.id.img_preview_save).performClick();
        assertEquals(activity.getString(R.string.save_qrcode_success),
                ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()
                        .findViewById(R.id.tv_toast_tip)).getText().toString());
    }
}
