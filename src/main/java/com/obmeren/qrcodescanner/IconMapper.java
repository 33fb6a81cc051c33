/*
 * Maps a scan type code from ScannerType to the small mipmap icon shown for it, falling back to
 * the text icon for any code that has no case.
 */
package com.obmeren.qrcodescanner;

import com.obmeren.qrcodescanner.bean.ScannerType;

import dhy.qrcodescanner.R;

public class IconMapper {
    /**
     * Each case label must be a compile-time constant from ScannerType. For example, TYPE_WIFI
     * returns ic_small_wifi, while an unknown or negative code reaches default.
     */
    public static int getTypeIcon(int type) {
        int iconRes = R.mipmap.ic_small_text;
        switch (type) {
            case ScannerType.TYPE_EMAIL:
                iconRes = R.mipmap.ic_small_email;
                break;
            case ScannerType.TYPE_MESSAGE:
                iconRes = R.mipmap.ic_small_sms;
                break;
            case ScannerType.TYPE_QR:
                iconRes = R.mipmap.ic_small_my_qr;
                break;
            case ScannerType.TYPE_EVENT:
                iconRes = R.mipmap.ic_small_event;
                break;
            case ScannerType.TYPE_CONTACT:
                iconRes = R.mipmap.ic_small_contact;
                break;
            case ScannerType.TYPE_TELEPHONE:
                iconRes = R.mipmap.ic_small_phone;
                break;
            case ScannerType.TYPE_WIFI:
                iconRes = R.mipmap.ic_small_wifi;
                break;
            case ScannerType.TYPE_URL:
                iconRes = R.mipmap.ic_small_url;
                break;
            case ScannerType.TYPE_BAR_CODE:
                iconRes = R.mipmap.ic_small_barcode;
                break;
            // Unknown codes get ic_small_text, the same icon the variable is initialised with.
            default:
                iconRes = R.mipmap.ic_small_text;
                break;
        }
        return iconRes;
    }
}
