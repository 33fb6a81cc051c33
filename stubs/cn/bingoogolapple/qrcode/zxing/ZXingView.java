package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * Stand-in for BGAQRCode's ZXing scanner view (the library isn't served): decodes QR codes and
 * barcodes by handing each frame or image on to ZXing.
 */
public class ZXingView extends QRCodeView {
    private final MultiFormatReader mReader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String decode(byte[] frame, int width, int height) {
        return decode(new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false));
    }

    @Override
    protected String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private String decode(LuminanceSource source) {
        try {
            return mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }
}
