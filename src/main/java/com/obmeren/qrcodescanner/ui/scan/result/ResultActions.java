/*
 * Carries out the follow-up actions on a scan result: copying text, handing text to a web search,
 * drawing a code image, saving the held history entry and applying the auto-open and auto-copy
 * settings. The HistoryBean given to the constructor is the entry updateHistory writes, while
 * autoCopy works on the entry passed to it. generateQrCode does its drawing in a task on the app
 * executor and hands the finished bitmap to the BitmapListener from there, so the listener must
 * not assume it is called on the thread that asked.
 */
package com.obmeren.qrcodescanner.ui.scan.result;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.renrafen.lib.tools.ToolUtils;
import com.obmeren.qrcodescanner.AppContext;
import com.obmeren.qrcodescanner.bean.HistoryBean;
import com.obmeren.qrcodescanner.bean.ScannerType;
import com.obmeren.qrcodescanner.event.HistoryWrapper;
import com.obmeren.qrcodescanner.stats.EventReporter;
import com.obmeren.qrcodescanner.prefs.ScannerPrefs;
import com.obmeren.qrcodescanner.util.IntentUtil;

import dhy.qrcodescanner.dao.HistoryBeanDao;

import org.greenrobot.eventbus.EventBus;

public class ResultActions implements ScanResultListener {
    public Activity activity;
    private BitmapListener view;
    private HistoryBean historyBean;

    public ResultActions(Activity activity, HistoryBean historyBean, BitmapListener view) {
        this.activity = activity;
        this.historyBean = historyBean;
        this.view = view;
    }

    public void copyText(Context context, String textToCopy) {
        IntentUtil.copyToClipboard(context, textToCopy);
    }

    /**
     * Stores the entry's collected flag. Does nothing when there is no entry. The HistoryWrapper
     * event is posted even if the DAO is null, so listeners hear of the change either way.
     */
    public void updateHistory() {
        if (null != historyBean) {
            HistoryBeanDao historyDao = AppContext.getInstance().getDaoSession().getHistoryBeanDao();
            if (null != historyDao) {
                historyDao.update(historyBean);
            }
            EventBus.getDefault().post(new HistoryWrapper(historyBean));
        }
    }

    public void shareText(Activity activity, String textToShare) {
        IntentUtil.webSearch(activity, textToShare);
    }

    /**
     * Null or empty content returns at once and the listener is never called. Otherwise a white
     * rounded card is drawn and the code image is placed at the padding offset. The report page
     * uses a 220 by 160 dp card with 12 dp padding; the other page uses a 190 by 190 dp card with
     * 10 dp padding.
     */
    public void generateQrCode(String qrCodeContent, boolean isReportPage) {
        if (TextUtils.isEmpty(qrCodeContent)) {
            return;
        }
        AppContext.getInstance().getExecutor().execute(() -> {
            int bitmapWidth = isReportPage ? ToolUtils.dpToPx(activity, 220) : ToolUtils.dpToPx(activity, 190);
            int bitmapHeight = isReportPage ? ToolUtils.dpToPx(activity, 160) : ToolUtils.dpToPx(activity, 190);
            int padding = isReportPage ? ToolUtils.dpToPx(activity, 12) : ToolUtils.dpToPx(activity, 10);
            int corner = ToolUtils.dpToPx(activity, 10);

            Bitmap qrCode;
            if (isReportPage) {
                // Barcode width is the card width minus both paddings, 220 - 2 * 12 = 196 dp, and
                // its height is 136 dp, so it ends at 12 + 136 = 148 dp, inside the 160 dp card.
                qrCode = QRCodeEncoder.syncEncodeBarcode(qrCodeContent, bitmapWidth - padding * 2, ToolUtils.dpToPx(activity, 136), 0);
            } else {
                // A 170 dp square at 10 dp padding fills the 190 dp card exactly: 10 + 170 + 10 =
                // 190.
                qrCode = QRCodeEncoder.syncEncodeQRCode(qrCodeContent, ToolUtils.dpToPx(activity, 170));
            }

            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The drawRoundRect overload that takes plain float coordinates exists only from API
            // 21, so older devices go through a RectF.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(new RectF(0, 0, bitmapWidth, bitmapHeight), corner, corner, paint);
            } else {
                canvas.drawRoundRect(0, 0, bitmapWidth, bitmapHeight, corner, corner, paint);
            }
            // If the encoder returns null, the listener still receives the plain white card.
            if (null != qrCode) {
                canvas.drawBitmap(qrCode, padding, padding, null);
            }
            view.onBitmapReady(bitmap);
        });
    }

    /**
     * The two settings are checked separately, so a URL can be opened and also copied. A null
     * entry does nothing.
     */
    public void autoCopy(HistoryBean historyBean) {
        if (null == historyBean) {
            return;
        }
        if (historyBean.getScannerType() == ScannerType.TYPE_URL && ScannerPrefs.isAutoOpenLink(activity)) {
            IntentUtil.openLink(activity, historyBean.getResult());
        }
        if (ScannerPrefs.isAutoCopyToClipboard(activity)) {
            EventReporter.reportEventWithPair(activity, "scan_results_copy", "type", "auto");
            IntentUtil.copyToClipboard(activity, historyBean.getResult());
        }
    }
}
