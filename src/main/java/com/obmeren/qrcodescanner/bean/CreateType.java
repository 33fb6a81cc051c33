/*
 * Source-only int annotation whose two constants say whether a history entry was created or
 * scanned.
 */
package com.obmeren.qrcodescanner.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CreateType {
    int TYPE_CREATED = 1;
    int TYPE_SCAN = 2;
}
