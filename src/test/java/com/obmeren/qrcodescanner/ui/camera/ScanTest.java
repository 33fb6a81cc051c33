/*
 * Runs the scan screen of the main activity against Robolectric's camera and real bitmap graphics,
 * which NATIVE mode enables so encoded codes have real pixels. Codes are drawn with the QR
 * library's encoder and either turned into preview frames fed to the camera's preview callback or
 * handed over as a picked gallery image; the test then reads the result screen's recorded intent.
 * Other tests cover what follows a result screen closing, the flashlight and zoom. setUp grants
 * the permissions and pulls the scan view's camera out by reflection, and each helper depends on
 * that camera.
 */
package com.obmeren.qrcodescanner.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obmeren.qrcodescanner.AppContext;
import com.obmeren.qrcodescanner.bean.HistoryBean;
import com.obmeren.qrcodescanner.dialog.RateDialog;
import com.obmeren.qrcodescanner.ui.main.MainActivity;
import com.obmeren.qrcodescanner.ui.scan.result.ScanResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import adstub.AdPlaceholderActivity;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import dhy.qrcodescanner.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    private MainActivity activity;
    private ScanFragment fragment;
    private Camera camera;

    @Before
    public void setUp() {
        // Granted before the activity starts so the scan fragment can open the camera and read
        // picked images.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (ScanFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScanFragment).findFirst().get();
        // The scan view keeps its camera private; tests read parameters and feed frames through
        // this object.
        camera = ReflectionHelpers.getField(fragment.scanView, "mCamera");
    }

    /**
     * An NV21 preview frame of the camera's preview size showing the image on white.
     */
    private byte[] frame(Bitmap image) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full-size luminance plane followed by chroma at half that size; a 640x480
        // preview gives 307,200 + 153,600 = 460,800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 0xFF makes every luminance byte white, so the area around the image reads as a white
        // margin.
        java.util.Arrays.fill(frame, (byte) 0xFF);
        // Centres the image; with a 640-wide preview and a 300-pixel code, left is (640 - 300) / 2
        // = 170. The image must fit the preview, or these offsets go negative.
        int left = (size.width - image.getWidth()) / 2;
        int top = (size.height - image.getHeight()) / 2;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Only the luminance plane is written, using the red channel, which for
                // black-and-white codes equals their grey level.
                frame[(top + y) * size.width + left + x] = (byte) Color.red(image.getPixel(x, y));
            }
        }
        return frame;
    }

    /**
     * Shows the camera a frame and returns the history entry that the result screen opens with.
     */
    private HistoryBean scan(Bitmap image) {
        // Turns decoding on before the frame arrives.
        fragment.scanView.startSpotAndShowRect();
        shadowOf(camera).invokePreviewCallback(frame(image));
        // Read right after the callback with no idle, so the result screen must already have been
        // started by then.
        Intent result = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        return result.getParcelableExtra("scanHistory");
    }

    @Test
    public void cameraFramesAreClassifiedAndStored() {
        HistoryBean url = scan(QRCodeEncoder.syncEncodeQRCode("https://example.com/a", 300));
        HistoryBean text = scan(QRCodeEncoder.syncEncodeQRCode("hello scanner", 300));
        HistoryBean barcode = scan(QRCodeEncoder.syncEncodeBarcode("4006381333931", 500, 160, 0));

        // The expected types separate the URL, the plain text and the product barcode.
        assertEquals(9, url.getScannerType());
        assertEquals(1, text.getScannerType());
        assertEquals(10, barcode.getScannerType());
        assertEquals("4006381333931", barcode.getResult());
        // Camera scans are stored with create type 2 and have a database id before the result
        // screen opens.
        assertEquals(2, barcode.getCreateType());
        assertNotNull(barcode.getId());
        // Each scan adds one row.
        assertEquals(3, AppContext.getInstance().getDaoSession().getHistoryBeanDao().loadAll().size());
    }

    private void pickImage(Bitmap image) {
        activity.findViewById(R.id.album_layout).performClick();
        // The album button asks for an image with ACTION_PICK, expecting a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // Makes the content resolver return the PNG bytes when this URI is opened.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivered by hand because Robolectric never returns results from started activities; 3
        // is the request code this test expects the fragment to handle as the album pick.
        fragment.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void galleryImageWithACodeOpensItsResult() {
        pickImage(QRCodeEncoder.syncEncodeQRCode("from the gallery", 300));
        Intent result = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("from the gallery", result.getStringExtra("scan_result"));
        // Gallery decodes pass the text directly and mark the source as inapp_image.
        assertEquals("inapp_image", result.getStringExtra("from"));
    }

    @Test
    public void galleryImageWithoutACodeShowsTheScanError() {
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        new Canvas(blank).drawColor(Color.WHITE);
        pickImage(blank);
        // The scan error appears in a toast with a custom layout, read through its view.
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_tip);
        assertEquals(activity.getString(R.string.scan_error), tip.getText().toString());
    }

    @Test
    public void closedResultShowsTheRateDialogOnceThenTheBackInterstitial() {
        // Request code 4 with OK is delivered as the result screen closing.
        fragment.onActivityResult(4, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        // The same close also starts the back interstitial's ad screen.
        assertEquals(AdPlaceholderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        fragment.onActivityResult(4, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The second close shows no new dialog: only one dialog was shown across the whole test.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void flashlightTogglesTheCameraFlashAndItsIcon() {
        ImageView icon = activity.findViewById(R.id.img_flash);
        activity.findViewById(R.id.light_layout).performClick();
        // The first tap turns the torch on and swaps the icon; the second turns the flash mode
        // off.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(activity.getDrawable(R.drawable.ic_flash_on).getConstantState(), icon.getDrawable().getConstantState());
        activity.findViewById(R.id.light_layout).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }

    @Test
    public void zoomButtonsAndSeekBarZoomTheCamera() {
        Camera.Parameters parameters = camera.getParameters();
        // Declares zoom support and a maximum of 30 on the parameters object before any zoom
        // control is used.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", 30);
        SeekBar seekBar = activity.findViewById(R.id.seek_bar_zoom);

        activity.findViewById(R.id.iv_scan_zoom_in).performClick();
        // Zoom in adds 10 to the bar, and the camera zoom follows progress × 30 / 100: 10 gives 3.
        assertEquals(10, seekBar.getProgress());
        assertEquals(3, camera.getParameters().getZoom());
        seekBar.setProgress(60);
        // 60 gives 60 × 30 / 100 = 18.
        assertEquals(18, camera.getParameters().getZoom());
        activity.findViewById(R.id.iv_scan_zoom_out).performClick();
        // Zoom out subtracts 10: 50 gives 15.
        assertEquals(50, seekBar.getProgress());
        assertEquals(15, camera.getParameters().getZoom());
    }
}
