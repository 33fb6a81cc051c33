package com.obmeren.qrcodescanner.ui.create.input;

import android.view.View;

import com.obmeren.qrcodescanner.base.CreateBaseFragment;
import com.obmeren.qrcodescanner.bean.ScannerType;
import com.obmeren.qrcodescanner.ui.create.result.CreateResultActivity;
import com.obmeren.qrcodescanner.view.FormEditText;

import dhy.qrcodescanner.R;

/**
 * 网页链接二维码自定义界面
 */
public class UrlFragment extends CreateBaseFragment {

    private FormEditText urlEditText;

    @Override
    protected void initViews(View view) {
        urlEditText = view.findViewById(R.id.et_url);
        // The prefix is typed in for the user, so a bare host such as example.com only needs
        // appending.
        urlEditText.setText("https://");
    }

    @Override
    public boolean isInputValid() {
        return urlEditText.testValidityUrl();
    }

    @Override
    public void onConfirm() {
        // Trimmed and sent as is, with no empty check in this method.
        String url = urlEditText.getEditableText().toString().trim();
        CreateResultActivity.startForResult(hostContext, ScannerType.TYPE_URL, url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_url;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.ic_url;
    }

    @Override
    public int getTitleRes() {
        return R.string.label_url;
    }

    @Override
    public void onInvalidInput() {
    }

    @Override
    public int getEditTextId() {
        return R.id.et_url;
    }
}
