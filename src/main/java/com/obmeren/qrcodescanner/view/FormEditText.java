package com.obmeren.qrcodescanner.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Patterns;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;

import dhy.qrcodescanner.R;

public class FormEditText extends AppCompatEditText{
    private Context mContext;

    public FormEditText(Context context) {
        super(context);
        // Only the application context is kept, and it is used only for string lookups, so the
        // view does not hold its Activity.
        this.mContext = context.getApplicationContext();
    }

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context.getApplicationContext();
    }

    public FormEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context.getApplicationContext();
    }

    /**
     * The red text shows on a TextInputLayout parent. If the parent is another type (cast fails)
     * or null (call fails), the catch falls back to this view's own setError without the colour.
     */
    public void showUIError(String errorText) {
        final ForegroundColorSpan fcsWhite = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errorText);
        ssbuilder.setSpan(fcsWhite, 0, errorText.length(), 0);
        TextInputLayout textInputLayout;
        try {
            textInputLayout = (TextInputLayout) getParent();
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(ssbuilder);
        } catch (Throwable e) {
            this.setError(errorText);
        }
    }

    /**
     * Method will be called when validity of field needs to be tested.  UI should either show or hide
     * error message based on testValidity result.
     *
     * @return testValidity result
     */

    public boolean testValidity() {
        boolean result  = true;
        // Text made only of whitespace counts as empty.
        if(TextUtils.isEmpty(getEditableText().toString().trim())){
            result = false;
        }
        if(!result){
           showUIError(mContext.getString(R.string.empty_error));
        }
        return result;
    }


    /**
     * Method will be called when field content should be tested against email regex pattern.
     * UI  should either show or hide error message based on testValidity result.
     *
     * @return test Valid Email result
     */

    public boolean testValidityEmial() {
        // The empty check runs first and shows its own message. The email pattern is tested only
        // on non-empty, trimmed text, so each call shows at most one error.
        boolean result = testValidity();
        String emailString = getEditableText().toString().trim();
        if (result) {
            if (!Patterns.EMAIL_ADDRESS.matcher(emailString).matches()) {
                result = false;
            }
            if(!result){
                showUIError(mContext.getString(R.string.email_error));
            }
        }
        return result;
    }

    /**
     * Same flow as testValidityEmial, but the trimmed text is matched against the web URL pattern.
     */
    public boolean testValidityUrl() {
        boolean result = testValidity();
        String emailString = getEditableText().toString().trim();
        if (result) {
            if (!Patterns.WEB_URL.matcher(emailString).matches()) {
                result = false;
            }
            if(!result){
                showUIError(mContext.getString(R.string.url_error));
            }
        }
        return result;
    }

}
