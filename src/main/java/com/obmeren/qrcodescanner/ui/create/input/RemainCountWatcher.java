package com.obmeren.qrcodescanner.ui.create.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows how many characters are left in a create form's content field: 300 for text, 160 (one
 * SMS) for a message. The layouts cap the fields at those lengths.
 */
class RemainCountWatcher implements TextWatcher {
    static final int TEXT_MAX_LENGTH = 300;
    static final int MESSAGE_MAX_LENGTH = 160;

    private final TextView countView;
    private final int maxLength;

    RemainCountWatcher(TextCreateFragment fragment) {
        this(fragment.remainCountView, TEXT_MAX_LENGTH);
    }

    RemainCountWatcher(MessageFormFragment fragment) {
        this(fragment.remainCharCountView, MESSAGE_MAX_LENGTH);
    }

    private RemainCountWatcher(TextView countView, int maxLength) {
        this.countView = countView;
        this.maxLength = maxLength;
        countView.setText(String.valueOf(maxLength));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        countView.setText(String.valueOf(maxLength - s.length()));
    }
}
