/*
 * Scan tab built on ZXingView. A decoded result is classified as a URL, barcode or text, stored as
 * a history row, announced over EventBus and shown in ScanResultActivity. The preview follows both
 * the pager visibility hint and the lifecycle: becoming visible checks camera permission or starts
 * the preview, onResume restarts it while visible, onPause stops the camera, and onDestroy
 * releases the view. Album picks go through the storage permission and ACTION_PICK, then decode
 * the chosen bitmap through the same view, so they reach the same delegate callbacks. Request
 * codes: permissions use 1 (camera) and 2 (storage); activities use 3 (album) and 4 (result
 * screen).
 */
package com.obmeren.qrcodescanner.ui.camera;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.obmeren.qrcodescanner.AppContext;
import com.obmeren.qrcodescanner.base.BaseFragment;
import com.obmeren.qrcodescanner.bean.CreateType;
import com.obmeren.qrcodescanner.bean.HistoryBean;
import com.obmeren.qrcodescanner.bean.ScannerType;
import com.obmeren.qrcodescanner.dialog.RateDialog;
import com.obmeren.qrcodescanner.event.HistoryRecord;
import com.obmeren.qrcodescanner.event.ResultBackEvent;
import com.obmeren.qrcodescanner.prefs.ScannerPrefs;
import com.obmeren.qrcodescanner.stats.EventReporter;
import com.obmeren.qrcodescanner.ui.scan.result.ScanResultActivity;
import com.obmeren.qrcodescanner.util.ToastUtil;

import dhy.qrcodescanner.R;

import dhy.qrcodescanner.dao.HistoryBeanDao;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ScanFragment extends BaseFragment implements QRCodeView.Delegate, View.OnClickListener {

    /**
     * Package-private so that ZoomSeekListener can set the zoom on it directly.
     */
    ZXingView scanView;
    private LinearLayout lightLayout;
    private LinearLayout albumLayout;
    private ImageView flashIcon;
    private RelativeLayout zoomInLayout;
    private RelativeLayout zoomOutLayout;
    private SeekBar zoomSeekBar;
    /**
     * Tracks the torch state here because onClick picks both the action and the icon from it.
     */
    private boolean flashOn = false;
    /**
     * Mirrors the last hint passed to setUserVisibleHint, which can arrive before the views exist;
     * initViews and onResume read it later.
     */
    private boolean visibleToUser;
    /**
     * Set in onViewCreated; until then setUserVisibleHint only records visibility and doesn't
     * touch scanView.
     */
    private boolean viewCreated;

    /**
     * Analytics tag for the next successful scan. It can be replaced by setScanSource and is reset
     * to the default after each success; image decodes are tagged "inapp_image" instead.
     */
    private String scanSource = "inapp_scan";


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scan;
    }

    @Override
    protected void initViews(View view) {
        scanView = view.findViewById(R.id.zxingview);
        zoomInLayout = view.findViewById(R.id.iv_scan_zoom_in);
        zoomOutLayout = view.findViewById(R.id.iv_scan_zoom_out);
        zoomSeekBar = view.findViewById(R.id.seek_bar_zoom);
        lightLayout = view.findViewById(R.id.light_layout);
        albumLayout = view.findViewById(R.id.album_layout);
        flashIcon = view.findViewById(R.id.img_flash);
        lightLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);

        scanView.setDelegate(this);
        // Covers a tab that was already visible before its views were built, when the earlier
        // setUserVisibleHint call returned early.
        if (visibleToUser) {
            //相机预览
            scanView.startSpotAndShowRect();
        }
        zoomInLayout.setOnClickListener(this);
        zoomOutLayout.setOnClickListener(this);
        zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        //相机预览
        if (visibleToUser) {
            trackScanTab();
            scanView.startSpotAndShowRect();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        this.visibleToUser = isVisible;

        // A hint that arrives before attachment or view creation is only recorded; the preview is
        // started later by initViews or onResume.
        if (hostContext == null || !viewCreated) {
            return;
        }

        if (getUserVisibleHint()) {
            trackScanTab();
            // 若未授权则请求权限
            if (ContextCompat.checkSelfPermission(hostContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 makes onRequestPermissionsResult start the preview once access is
                // granted.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                //相机预览
                scanView.startSpotAndShowRect();
            }
        } else {
            // The null check guards a view-created fragment whose scanView wasn't set, even though
            // viewCreated is true.
            if (scanView != null) {
                scanView.stopSpotAndHiddenRect();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera when paused; onResume starts it again only if the tab is visible.
        if (scanView != null) {
            scanView.stopCamera();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanView != null) {
            scanView.onDestroy();
        }
    }

    // 打开相册
    private void openAlbum() {
        // Picks from external image storage. The result comes back with request code 3, and a
        // device with no picker gets a toast instead.
        Intent intentToPickPic = new Intent(Intent.ACTION_PICK);
        intentToPickPic.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            startActivityForResult(intentToPickPic, 3);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.tip_no_album, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventReporter.reportEvent(hostContext, "permission_photo_get");
                    //相机预览
                    scanView.startSpotAndShowRect();

                } else {
                    Toast.makeText(getContext(), "You denied camera permission!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventReporter.reportEvent(hostContext, "permission_file_get");
                    openAlbum();
                } else {
                    Toast.makeText(getContext(), "You denied album permission!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeSuccess(String result, boolean fromImage) {
        // 打开预览界面
        EventReporter.reportEventWithPair(hostContext, "scan_start_success", "from", fromImage ? "inapp_image" : scanSource);
        HistoryBean history = new HistoryBean();
        Intent intentResult = new Intent(getActivity(), ScanResultActivity.class);
        if (Pattern.matches("https?://.+", result)) {
            history.setScannerType(ScannerType.TYPE_URL);
        } else if (Pattern.matches("\\d{13,}", result)) {
            history.setScannerType(ScannerType.TYPE_BAR_CODE);
        } else {
            history.setScannerType(ScannerType.TYPE_TEXT);
        }
        intentResult.putExtra("scan_result", result);
        history.setResult(result);
        history.setCreateTime(System.currentTimeMillis());
        history.setCreateType(CreateType.TYPE_SCAN);
        // If the DAO is missing, the row isn't saved but is still passed to the result screen and
        // the EventBus.
        HistoryBeanDao dao = AppContext.getInstance().getDaoSession().getHistoryBeanDao();
        if (dao != null) {
            dao.insert(history);
        }
        intentResult.putExtra("scanHistory", history);
        intentResult.putExtra("from", fromImage ? "inapp_image" : scanSource);
        intentResult.putExtra("typeFrom", "scan");
        intentResult.putExtra("fromScan", true);
        // Request code 4 brings control back to onActivityResult, which may show the rate dialog.
        startActivityForResult(intentResult, 4);
        // 发送扫码记录
        EventBus.getDefault().post(new HistoryRecord(history));
        //reset
        scanSource = "inapp_scan";
    }

    @Override
    public void onScanQRCodeFailure() {
        // 解析本地图片或二维码失败
        ToastUtil.showToast(hostContext, hostContext.getString(R.string.scan_error));
        // The failure event is always tagged "inapp_image", whatever scanSource holds.
        EventReporter.reportEventWithPair(hostContext, "scan_failed", "from", "inapp_image");
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // try-with-resources closes the stream. A missing file is reported through
            // onScanQRCodeFailure, while other IO errors are only printed.
            try (InputStream image = getContext().getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(image);
                scanView.decodeQRCode(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                onScanQRCodeFailure();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4) {
            // Runs on return from the result screen with any result code: the rate dialog shows
            // until the pref records that it was shown, then ResultBackEvent is posted.
            if (!ScannerPrefs.hasShownEvaluationDialog(hostContext)) {
                new RateDialog(hostContext).show();
            }
            EventBus.getDefault().post(new ResultBackEvent());
        }
    }

    private void trackScanTab() {
        EventReporter.reportEvent(hostContext, "scan_tab_pv");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.light_layout:
                // Each tap flips the torch and swaps the icon to match the new state.
                if (!flashOn) {
                    scanView.openFlashlight();
                    flashIcon.setImageResource(R.drawable.ic_flash_on);
                    flashOn = true;
                } else {
                    scanView.closeFlashlight();
                    flashIcon.setImageResource(R.drawable.ic_flash_off);
                    flashOn = false;
                }
                break;
            case R.id.album_layout:
                // Without storage permission the request uses code 2, and the album is opened from
                // onRequestPermissionsResult instead.
                if (ContextCompat.checkSelfPermission(hostContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    openAlbum();
                }
                break;
            case R.id.iv_scan_zoom_in:
                increaseZoom(10);
                break;
            case R.id.iv_scan_zoom_out:
                decreaseZoom(10);
                break;
            default:
                break;
        }
    }

    /**
     * Clamped at 100, so progress 95 plus a step of 10 gives 100. setProgress also fires
     * ZoomSeekListener when the value changes, so the zoom is applied there as well as directly.
     */
    private void increaseZoom(int step) {
        int zoom = zoomSeekBar.getProgress() + step;
        if (zoom >= 100) {
            zoom = 100;
        }
        zoomSeekBar.setProgress(zoom);
        scanView.setZoom(zoom);
    }


    /**
     * Clamped at 0, so progress 5 minus a step of 10 gives 0, and zoom is applied the same way as
     * in increaseZoom.
     */
    private void decreaseZoom(int step) {
        int zoom = zoomSeekBar.getProgress() - step;
        if (zoom <= 0) {
            zoom = 0;
        }
        zoomSeekBar.setProgress(zoom);
        scanView.setZoom(zoom);
    }

    // 设置扫码入口
    public void setScanSource(String scanSource) {
        this.scanSource = scanSource;
    }

}
