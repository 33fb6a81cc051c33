package com.obmeren.qrcodescanner;

import dhy.qrcodescanner.R;

public class IconMapper {
    /**
     * Only types 2 to 10 have their own icon. Every other value, including 0, 1, negatives and
     * anything above 10, gets the text icon.
     */
    public static int getTypeIcon(int type) {
        int iconRes = R.mipmap.ic_small_text;
        switch (type) {
            case 2:
                iconRes = R.mipmap.ic_small_email;
                break;
            case 3:
                iconRes = R.mipmap.ic_small_sms;
                break;
            case 4:
                iconRes = R.mipmap.ic_small_my_qr;
                break;
            case 5:
                iconRes = R.mipmap.ic_small_event;
                break;
            case 6:
                iconRes = R.mipmap.ic_small_contact;
                break;
            case 7:
                iconRes = R.mipmap.ic_small_phone;
                break;
            case 8:
                iconRes = R.mipmap.ic_small_wifi;
                break;
            case 9:
                iconRes = R.mipmap.ic_small_url;
                break;
            case 10:
                iconRes = R.mipmap.ic_small_barcode;
                break;
            default:
                iconRes = R.mipmap.ic_small_text;
                break;
        }
        return iconRes;
    }
}
