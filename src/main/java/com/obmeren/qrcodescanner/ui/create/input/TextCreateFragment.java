/*
 * Collects free text for a plain-text QR code. The FormEditText validates the input and has a
 * RemainCountWatcher attached as the user types. On confirm, the trimmed text is handed to
 * CreateResultActivity with the text type.
 */
package com.obmeren.qrcodescanner.ui.create.input;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obmeren.qrcodescanner.base.CreateBaseFragment;
import com.obmeren.qrcodescanner.bean.ScannerType;
import com.obmeren.qrcodescanner.ui.create.result.CreateResultActivity;
import com.obmeren.qrcodescanner.view.FormEditText;

import dhy.qrcodescanner.R;

/**
 * 文本自定义界面
 */
public class TextCreateFragment extends CreateBaseFragment {

    TextView remainCountView;

    private FormEditText editText;

    @Override
    public boolean isInputValid() {
        // Validity rules belong to FormEditText; this fragment adds none of its own.
        return editText.testValidity();
    }

    @Override
    public void onConfirm() {
        // Trimmed, so input made only of spaces becomes empty and no result page opens.
        String text = editText.getEditableText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            CreateResultActivity.startForResult(hostContext, ScannerType.TYPE_TEXT, text);
        }
    }

    @Override
    protected void initViews(View view) {
        remainCountView = view.findViewById(R.id.remain_char_count);
        editText = view.findViewById(R.id.et_create_text);
        editText.addTextChangedListener(new RemainCountWatcher(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_text;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.ic_text;
    }

    @Override
    public int getTitleRes() {
        return R.string.label_text;
    }

    @Override
    public void onInvalidInput() {

    }

    @Override
    public int getEditTextId() {
        return R.id.et_create_text;
    }
}
