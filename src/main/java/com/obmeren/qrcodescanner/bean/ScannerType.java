/*
 * Source-only int annotation listing ten content kinds numbered 1 to 10; the category comparators
 * sort by these numbers, highest first.
 */
package com.obmeren.qrcodescanner.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScannerType {
    int TYPE_TEXT = 1;
    int TYPE_EMAIL = 2;
    int TYPE_MESSAGE = 3;
    int TYPE_QR = 4;
    int TYPE_EVENT = 5;
    int TYPE_CONTACT = 6;
    int TYPE_TELEPHONE = 7;
    int TYPE_WIFI = 8;
    int TYPE_URL = 9;
    int TYPE_BAR_CODE = 10;
}
