/*
 * Drives the create flow end to end under Robolectric with native graphics, so generated codes are
 * real bitmaps that ZXing can read back. A form test opens CreateActivity for one type through
 * form, fills fields with type and taps Done through done. done catches the result screen the form
 * starts, opens it from that intent, waits for its image and checks that the decoded code equals
 * the payload. The last tests cover the result screen itself, content too long to encode, and text
 * shared into the main screen. The activity field holds the form opened last, so helpers that read
 * it need form called first.
 */
package com.obmeren.qrcodescanner.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.obmeren.qrcodescanner.AppContext;
import com.obmeren.qrcodescanner.bean.HistoryBean;
import com.obmeren.qrcodescanner.ui.create.result.CreateResultActivity;
import com.obmeren.qrcodescanner.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Executor;

import dhy.qrcodescanner.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateTest {

    /**
     * Form under test, set by form and read by type, done and pick.
     */
    private CreateActivity activity;

    /**
     * Runs every task queued on the main looper, so clicks, dialogs and posted results take effect
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the form for one type through the scannerType extra, the same extra the create list
     * sends; setup takes the activity through create, start and resume.
     */
    private void form(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class).putExtra("scannerType", type);
        activity = Robolectric.buildActivity(CreateActivity.class, intent).setup().get();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the whole bitmap as ARGB pixels and lets MultiFormatReader search it for any supported
     * code; returns null when none is found, so a blank or unreadable image fails the comparison
     * in done instead of throwing.
     */
    private static String decode(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    /**
     * Opens the result screen as the form asked and returns the code it shows, decoded.
     */
    private static String rendered(Intent intent) throws InterruptedException {
        // Built from the very intent the form started, so the result screen gets the same type and
        // content extras.
        CreateResultActivity result = Robolectric.buildActivity(CreateResultActivity.class, intent).setup().get();
        return decode(((BitmapDrawable) waitForCode(result).getDrawable()).getBitmap());
    }

    /**
     * The code image, once the generator, which runs off the main thread, has filled it.
     */
    private static ImageView waitForCode(CreateResultActivity result) throws InterruptedException {
        ImageView code = result.findViewById(R.id.qrcode);
        // Polls up to 1000 times, 10 ms apart, about ten seconds in all, idling the main looper
        // each round so the generator's result can reach the view; returns the view even if it is
        // still empty.
        for (int i = 0; i < 1000 && code.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return code;
    }

    /**
     * Taps Done; returns the payload the form created, checked against its rendered code, or null
     * when the form rejected its input.
     */
    private String done(int expectedType) throws InterruptedException {
        // Done is expected to start the result screen for a result; when the form rejects its
        // input nothing is started and the next started intent is null.
        activity.findViewById(R.id.rl_create_done).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) {
            return null;
        }
        // Request code 3 and the type extra mark a create result; the default of 0 makes a missing
        // type extra fail.
        assertEquals(3, started.requestCode);
        assertEquals(expectedType, started.intent.getIntExtra("type", 0));
        String content = started.intent.getStringExtra("content");
        // The content must round-trip through the generated image: what the form sends is exactly
        // what the code decodes to.
        assertEquals(content, rendered(started.intent));
        return content;
    }

    @Test
    public void createTabListsTheNineTypesAndOpensTheirForms() {
        // The create tab lists nine entries, and clicking position 1 is checked to open the form
        // for type 9, the URL form tested below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView list = main.findViewById(R.id.rv_creat_qr);
        CreateAdapter adapter = (CreateAdapter) list.getAdapter();
        assertEquals(9, adapter.getItemCount());
        ((CreateFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CreateFragment).findFirst().get()).onItemClick(adapter, list, 1);
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(9, form.getIntExtra("scannerType", 0));
    }

    @Test
    public void textFormRejectsNothingCountsWhatIsLeftAndClosesWithItsResult() throws InterruptedException {
        // Done on the empty text form starts nothing. After "hello world", 11 characters, the
        // counter shows 289, a limit of 300.
        form(1);
        assertNull(done(1));
        type(R.id.et_create_text, "hello world");
        assertEquals("289", ((TextView) activity.findViewById(R.id.remain_char_count)).getText().toString());
        assertEquals("hello world", done(1));
        // 310 characters, ten past that limit, still show 0, so the counter stops at zero.
        type(R.id.et_create_text, "x".repeat(310));
        assertEquals("0", ((TextView) activity.findViewById(R.id.remain_char_count)).getText().toString());

        Robolectric.buildActivity(MainActivity.class).setup();
        // Delivers a result with result code 0 for the result-screen request; the form then logs
        // adpv_result_back under the FirebaseEvent tag and finishes.
        shadowOf(activity).receiveResult(new Intent(activity, CreateResultActivity.class)
                .putExtra("type", 1).putExtra("content", "hello world"), 0, null);
        assertTrue(ShadowLog.getLogsForTag("FirebaseEvent").stream()
                .anyMatch(item -> item.msg.startsWith("event adpv_result_back ")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void urlFormRejectsWhatIsNoLink() throws InterruptedException {
        // Text that is not a link starts nothing and puts the url_error string on the field as its
        // error.
        form(9);
        type(R.id.et_url, "not a link");
        assertNull(done(9));
        assertEquals(activity.getString(R.string.url_error), ((EditText) activity.findViewById(R.id.et_url)).getError().toString());
        type(R.id.et_url, "https://example.com/x");
        assertEquals("https://example.com/x", done(9));
    }

    @Test
    public void wifiForm() throws InterruptedException {
        form(8);
        type(R.id.edittext_ssid, "Home");
        type(R.id.edittext_password, "abc123");
        // Tapping WEP picks the encryption; SSID, PWD and ENCRYPT each end with a semicolon.
        activity.findViewById(R.id.wep_text).performClick();
        assertEquals("WIFI:SSID:Home;PWD:abc123;ENCRYPT:WEP;", done(8));
    }

    @Test
    public void contactForm() throws InterruptedException {
        form(6);
        type(R.id.edittext_name, "Ann");
        type(R.id.edittext_phone_number, "555 123");
        type(R.id.edittext_email, "ann@example.com");
        // Name, phone and email follow a TYPE:CONTACT; header on separate lines, and the space
        // inside the phone number is kept.
        assertEquals("TYPE:CONTACT;\nNAME:Ann\nPHONE:555 123\nEMAIL:ann@example.com", done(6));
    }

    @Test
    public void emailFormRejectsWhatIsNoAddress() throws InterruptedException {
        form(2);
        // "nobody" as recipient is rejected although subject and body are filled; changing only
        // the recipient lets the same form through.
        type(R.id.edittext_email_to, "nobody");
        type(R.id.edittext_subject, "Hi");
        type(R.id.edittext_content, "Body text");
        assertNull(done(2));
        type(R.id.edittext_email_to, "to@example.com");
        assertEquals("TYPE:EMAIL;\nTO:to@example.com\nSUBJECT:Hi\nCONTENT:Body text", done(2));
    }

    @Test
    public void messageFormCountsWhatIsLeft() throws InterruptedException {
        form(3);
        type(R.id.et_msg_to, "555");
        type(R.id.et_create_content, "hi");
        // With "hi" as content the counter shows 158, which is 160 less its two characters.
        assertEquals("158", ((TextView) activity.findViewById(R.id.remain_char_count)).getText().toString());
        assertEquals("TYPE:MESSAGE:\nTO:555\nCONTENT:hi", done(3));
    }

    @Test
    public void phoneForm() throws InterruptedException {
        form(7);
        // The surrounding spaces are dropped, so " 5551234 " gives PHONE:5551234.
        type(R.id.et_phone, " 5551234 ");
        assertEquals("PHONE:5551234", done(7));
    }

    @Test
    public void myQrForm() throws InterruptedException {
        form(4);
        type(R.id.edittext_qr_name, "Ann");
        type(R.id.edittext_emial, "ann@example.com");
        type(R.id.edittext_address, "12 Quay Lane");
        type(R.id.et_create_content, "hello");
        // Notes come from the et_create_content field, and the payload starts with MY QR, space
        // included.
        assertEquals("MY QR:NAME:Ann\nEMAIL:ann@example.com\nADDRESS:12 Quay Lane\nNOTES:hello", done(4));
    }

    /**
     * Opens the date dialog of the given layout and confirms a date, months counted from 0 as
     * DatePickerDialog does; a negative hour means no time dialog is expected, which the test uses
     * after turning on all-day.
     */
    private void pick(int layoutId, int year, int month, int day, int hour, int minute) {
        activity.findViewById(layoutId).performClick();
        // Relies on the dialog just opened being the latest one Robolectric tracked.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        if (hour >= 0) {
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(hour, minute);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    @Test
    public void eventFormTakesDatesOrTimesAndRejectsAnEndBeforeTheStart() throws InterruptedException {
        form(5);
        type(R.id.edittext_event_title, "Party");
        type(R.id.edittext_event_location, "Home");
        // A start on 2 January 2027 at 20:30 and an end on 1 January at 23:00 put the end first,
        // so Done starts nothing and the tip text of the error toast is checked.
        pick(R.id.start_layout, 2027, 0, 2, 20, 30);
        pick(R.id.event_end_layout, 2027, 0, 1, 23, 0);
        assertNull(done(5));
        assertEquals(activity.getString(R.string.event_time_error_tip),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_tip)).getText().toString());

        ((TextView) activity.findViewById(R.id.switchcompat_allday)).performClick();
        // After the all-day switch, the end is picked as a date only, 3 January; the start picked
        // before keeps its time, so STARTTIME carries 20:30 while ENDTIME has none, and empty
        // notes still give a NOTES: line.
        pick(R.id.event_end_layout, 2027, 0, 3, -1, 0);
        assertEquals("EVENT:TITLE:Party\nLOCATION:Home\nSTARTTIME:2027-01-02 20:30\nENDTIME:2027-01-03\nNOTES:",
                done(5));
        // A one-day event whose end is picked first, its start a moment later.
        Thread.sleep(5);
        // Picked on the end's own day, so start and end print equal and Done accepts them.
        pick(R.id.start_layout, 2027, 0, 3, -1, 0);
        assertEquals("EVENT:TITLE:Party\nLOCATION:Home\nSTARTTIME:2027-01-03\nENDTIME:2027-01-03\nNOTES:",
                done(5));
    }

    @Test
    public void createdCodeIsStoredCollectedSharedAndSaved() throws InterruptedException {
        // Storage permission is granted up front so the save step at the end can write the image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateResultActivity.class)
                .putExtra("type", 1).putExtra("content", "stored text");
        // Opening the result screen for type 1 titles its toolbar with the text label and stores
        // one history row with create type 1.
        CreateResultActivity result = Robolectric.buildActivity(CreateResultActivity.class, intent).setup().get();
        assertEquals(result.getString(R.string.label_text),
                ((Toolbar) result.findViewById(R.id.toolbar_create_result)).getTitle().toString());
        List<HistoryBean> rows = AppContext.getInstance().getDaoSession().getHistoryBeanDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).getCreateType());
        result.findViewById(R.id.ll_collect_layout).performClick();
        // detachAll drops greenDAO's cached entities, so the next load reads the collected flag
        // from the database instead of returning the instance already in memory.
        AppContext.getInstance().getDaoSession().getHistoryBeanDao().detachAll();
        assertTrue(AppContext.getInstance().getDaoSession().getHistoryBeanDao().loadAll().get(0).isCollected());

        // Share and save work on the generated image, so wait for it first.
        waitForCode(result);
        result.findViewById(R.id.ll_share_layout).performClick();
        // Share starts an ACTION_SEND intent, and save reports success through the app's own toast
        // layout.
        assertEquals(Intent.ACTION_SEND, shadowOf(result).getNextStartedActivity().getAction());
        result.findViewById(R.id.ll_save_layout).performClick();
        assertEquals(result.getString(R.string.save_qrcode_success),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_tip)).getText().toString());
    }

    @Test
    public void contentTooLongForACodeLeavesTheImageEmpty() {
        // The generator runs on the test's thread, so a failure in it fails the test.
        ReflectionHelpers.setField(AppContext.getInstance(), "executor", (Executor) Runnable::run);
        // With the direct executor the generator runs inside setup, and 3000 characters leave the
        // image with no drawable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateResultActivity.class)
                .putExtra("type", 1).putExtra("content", "x".repeat(3000));
        CreateResultActivity result = Robolectric.buildActivity(CreateResultActivity.class, intent).setup().get();
        assertNull(((ImageView) result.findViewById(R.id.qrcode)).getDrawable());
    }

    @Test
    public void sharedTextOpensTheCreateResult() {
        // A plain-text ACTION_SEND aimed at the main screen is passed on to the result screen as
        // type 9, with the shared text as content and fromShare set.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://shared.example");
        share.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, share).setup().get();
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(9, result.getIntExtra("type", 0));
        assertEquals("https://shared.example", result.getStringExtra("content"));
        assertTrue(result.getBooleanExtra("fromShare", false));
    }
}
