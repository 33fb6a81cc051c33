/*
 * Callback for handing over a bitmap; ScanResultActivity implements it to keep its code image.
 */
package com.obmeren.qrcodescanner.ui.scan.result;

import android.graphics.Bitmap;

public interface BitmapListener {
     void onBitmapReady(Bitmap bitmap);
}
