/*
 * AppCompat dialog that always uses the app's dialog_style theme, so callers pass only a context.
 */
package com.obmeren.qrcodescanner.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import dhy.qrcodescanner.R;

public class StyledDialog extends AppCompatDialog {
    public StyledDialog(final Context context) {
        super(context, R.style.dialog_style);
    }
}
