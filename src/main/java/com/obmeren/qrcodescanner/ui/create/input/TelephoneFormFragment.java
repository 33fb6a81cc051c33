/*
 * Form for a phone number QR code with a single field. isInputValid is simply that field's own
 * test. onConfirm passes "PHONE:" plus the trimmed number, with no TYPE header, to
 * CreateResultActivity as a TYPE_TELEPHONE code.
 */
package com.obmeren.qrcodescanner.ui.create.input;

import android.view.View;

import com.obmeren.qrcodescanner.base.CreateBaseFragment;
import com.obmeren.qrcodescanner.bean.ScannerType;
import com.obmeren.qrcodescanner.ui.create.result.CreateResultActivity;
import com.obmeren.qrcodescanner.view.FormEditText;

import dhy.qrcodescanner.R;

public class TelephoneFormFragment extends CreateBaseFragment {
    private FormEditText phoneEdit;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_telephone;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.ic_phone;
    }

    @Override
    public int getEditTextId() {
        return R.id.et_phone;
    }

    @Override
    public int getTitleRes() {
        return R.string.label_telephone;
    }

    @Override
    protected void initViews(View rootView) {
        // Only the field is looked up; this form attaches no label click handling.
        phoneEdit = rootView.findViewById(R.id.et_phone);

    }

    @Override
    public boolean isInputValid() {
        return phoneEdit.testValidity();
    }

    @Override
    public void onInvalidInput() {

    }

    @Override
    public void onConfirm() {

        StringBuffer buffer = new StringBuffer();
        // The text is exactly this one line; for example, 555 0100 gives "PHONE:555 0100".
        buffer.append("PHONE:" + phoneEdit.getText().toString().trim());
        CreateResultActivity.startForResult(hostContext, ScannerType.TYPE_TELEPHONE, buffer.toString());
    }
}
