/*
 * Callback that hands a finished QR bitmap back to whoever requested it.
 */
package com.obmeren.qrcodescanner.ui.create.result;

import android.graphics.Bitmap;

/**
 * Bitmap 生成回调
 *
 */
public interface BitmapListener {
    void onBitmapReady(Bitmap bitmap);
}
