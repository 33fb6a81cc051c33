/*
 * Provides a TextView that can check that its text is not blank and show an error message.
 * showUIError tries to show the message in red on a parent TextInputLayout. If the cast or those
 * calls throw, it falls back to the TextView's own setError. testValidity uses this to report the
 * empty_error string.
 */
package com.obmeren.qrcodescanner.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import dhy.qrcodescanner.R;

public class FormTextView extends TextView {
    /**
     * The application context is kept only to look up error strings.
     */
    private Context mContext;
    public FormTextView(Context context) {
        super(context);
        this.mContext = context.getApplicationContext();
    }

    public FormTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context.getApplicationContext();
    }

    public FormTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context.getApplicationContext();
    }

    public void showUIError(String errorText) {
        final ForegroundColorSpan fcsWhite = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errorText);
        ssbuilder.setSpan(fcsWhite, 0, errorText.length(), 0);
        TextInputLayout textInputLayout;
        try {
            // If the parent is not a TextInputLayout, the cast throws and the catch block uses the
            // plain setError instead.
            textInputLayout = (TextInputLayout) getParent();
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(ssbuilder);
        } catch (Throwable e) {
            this.setError(errorText);
        }
    }

    public boolean testValidity() {
        boolean result  = true;
        // Trimming first means text made only of spaces counts as empty and fails.
        if(TextUtils.isEmpty(getText().toString().trim())){
            result = false;
        }
        if(!result){
            showUIError(mContext.getString(R.string.empty_error));
        }
        return result;
    }
}
