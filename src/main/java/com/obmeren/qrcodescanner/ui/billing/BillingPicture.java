package com.obmeren.qrcodescanner.ui.billing;

/**
 * One page of the purchase screen's carousel: a picture and its caption.
 */
public class BillingPicture {
    final int drawableRes;
    final String text;

    public BillingPicture(int drawableRes, String text) {
        this.drawableRes = drawableRes;
        this.text = text;
    }
}
