/*
 * Renders content as a QR code on a white rounded square, off the main thread. generate reads the
 * screen width on the calling thread. Then, on the app executor, it encodes the code, draws it
 * inset on the card and passes the card to the listener from that worker thread.
 */
package com.obmeren.qrcodescanner.ui.create.result;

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

public class QrBitmapGenerator implements QrResultMarker {

    private Context context;
    private BitmapListener callback;

    public QrBitmapGenerator(Context context, BitmapListener callback) {
        // Keeps only the application context, so this field does not hold on to the activity
        // passed in.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void generate(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // 用于 导出的 bitmap 图标比例
        final int screenWidth = ToolUtils.getScreenWidth(context);
        AppContext.getInstance().getExecutor().execute(() -> {
            // On a 1080-pixel screen, size is (int)401.76 = 401. If dpToPx gives 30 for 10dp and
            // 60 for 20dp, the code is 341 wide and drawn at offset 30, leaving 30 pixels of white
            // on every side.
            final int size = (int) (screenWidth * 0.372D);
            final int radius = ToolUtils.dpToPx(context, 10.0F);
            Bitmap codeBitmap = QRCodeEncoder.syncEncodeQRCode(result, size - ToolUtils.dpToPx(context, 20.0F));
            // Content that no QR code can hold, like empty input, gets no callback.
            if (codeBitmap == null) {
                return;
            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);

            // 导出的 Bitmap 宽高
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // The float drawRoundRect overload needs API 21, so older devices go through a RectF.
            if (Build.VERSION.SDK_INT < 21) {
                RectF rectF = new RectF(0, 0, size, size);
                canvas.drawRoundRect(rectF, radius, radius, paint);
            } else {
                canvas.drawRoundRect(0, 0, size, size, radius, radius, paint);
            }
            canvas.drawBitmap(codeBitmap, radius, radius, null);
            callback.onBitmapReady(bitmap);
        });
    }
}
