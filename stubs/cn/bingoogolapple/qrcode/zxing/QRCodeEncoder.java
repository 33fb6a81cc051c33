package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for BGAQRCode's encoder (the library isn't served): draws QR codes and barcodes that
 * ZXing encodes, black on white.
 */
public class QRCodeEncoder {
    private static final Map<EncodeHintType, Object> HINTS =
            Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8");

    /**
     * A QR code of the given side in pixels, or null when the content can't be encoded.
     */
    public static Bitmap syncEncodeQRCode(String content, int size) {
        return encode(content, BarcodeFormat.QR_CODE, size, size);
    }

    /**
     * A barcode: EAN-13 for 13 digits with a valid check digit, Code 128 otherwise; null when the
     * content can't be encoded. textSize is for a caption under the bars; the stand-in draws none.
     */
    public static Bitmap syncEncodeBarcode(String content, int width, int height, int textSize) {
        Bitmap ean13 = content.matches("\\d{13}") ? encode(content, BarcodeFormat.EAN_13, width, height) : null;
        return ean13 != null ? ean13 : encode(content, BarcodeFormat.CODE_128, width, height);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, width, height, HINTS);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
