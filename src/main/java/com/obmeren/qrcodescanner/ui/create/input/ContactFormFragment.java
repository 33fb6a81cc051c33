/*
 * Form for a contact QR code with name, phone and email fields, where tapping a field's label
 * focuses that field. isInputValid tests name and phone. onConfirm joins the trimmed values into
 * line-based text that begins TYPE:CONTACT; and passes it to CreateResultActivity as a
 * TYPE_CONTACT code.
 */
package com.obmeren.qrcodescanner.ui.create.input;

import android.view.View;

import com.obmeren.qrcodescanner.base.CreateBaseFragment;
import com.obmeren.qrcodescanner.bean.ScannerType;
import com.obmeren.qrcodescanner.ui.create.result.CreateResultActivity;
import com.obmeren.qrcodescanner.view.FormEditText;

import dhy.qrcodescanner.R;

public class ContactFormFragment extends CreateBaseFragment implements View.OnClickListener {

    private FormEditText nameEdit;
    private FormEditText phoneEdit;
    private FormEditText emailEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_contact;
    }

    @Override
    protected void initViews(View rootView) {
        nameEdit = rootView.findViewById(R.id.edittext_name);
        phoneEdit = rootView.findViewById(R.id.edittext_phone_number);
        emailEdit = rootView.findViewById(R.id.edittext_email);
        rootView.findViewById(R.id.tv_name).setOnClickListener(this);
        rootView.findViewById(R.id.tv_phonenumber).setOnClickListener(this);
        rootView.findViewById(R.id.tv_email).setOnClickListener(this);
    }

    @Override
    public boolean isInputValid() {

        // Both tests run before either result is used, so the phone check runs even when the name
        // fails; if both fail, the name gets focus. The email field is not tested and may be
        // empty.
        boolean validName = nameEdit.testValidity();

        boolean validPhone = phoneEdit.testValidity();

        if (!validName) {
            nameEdit.requestFocus();
            return validName;
        }

        if (!validPhone) {
            phoneEdit.requestFocus();
            return validPhone;
        }
        return true;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.ic_contact;
    }

    @Override
    public int getEditTextId() {
        return R.id.edittext_name;
    }

    @Override
    public int getTitleRes() {
        return R.string.label_contact;
    }

    @Override
    public void onConfirm() {

        StringBuffer buffer = new StringBuffer();
        // Example: name Ann, phone 123 and an empty email give
        // "TYPE:CONTACT;\nNAME:Ann\nPHONE:123\nEMAIL:". The EMAIL line is always written and has
        // no trailing newline.
        buffer.append("TYPE:CONTACT;\n");
        buffer.append("NAME:" + nameEdit.getEditableText().toString().trim() + "\n");
        buffer.append("PHONE:" + phoneEdit.getEditableText().toString().trim() + "\n");
        buffer.append("EMAIL:" + emailEdit.getEditableText().toString().trim());
        CreateResultActivity.startForResult(hostContext, ScannerType.TYPE_CONTACT, buffer.toString());
    }

    @Override
    public void onInvalidInput() {

    }

    @Override
    public void onClick(View v) {
        // A label tap moves focus to the matching field; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_name:
                nameEdit.requestFocus();
                break;
            case R.id.tv_phonenumber:
                phoneEdit.requestFocus();
                break;
            case R.id.tv_email:
                emailEdit.requestFocus();
                break;
        }
    }
}
