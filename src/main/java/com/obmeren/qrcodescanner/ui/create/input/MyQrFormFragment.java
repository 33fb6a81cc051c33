/*
 * Form for a personal card QR code with name, phone, email, address and notes fields, where
 * tapping a label focuses its field. Only the name decides validity. onConfirm writes the name
 * line, then only the optional values that are not empty, and passes the text to
 * CreateResultActivity as a TYPE_QR code.
 */
package com.obmeren.qrcodescanner.ui.create.input;

import android.text.TextUtils;
import android.view.View;

import com.obmeren.qrcodescanner.base.CreateBaseFragment;
import com.obmeren.qrcodescanner.bean.ScannerType;
import com.obmeren.qrcodescanner.ui.create.result.CreateResultActivity;
import com.obmeren.qrcodescanner.view.FormEditText;

import dhy.qrcodescanner.R;

public class MyQrFormFragment extends CreateBaseFragment implements View.OnClickListener {
    private FormEditText nameEdit;
    private FormEditText phoneEdit;
    private FormEditText emailEdit;
    private FormEditText addressEdit;
    private FormEditText notesEdit;

    /**
     * inflate layout
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_qr;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.ic_my_qr;
    }

    @Override
    public int getEditTextId() {
        return R.id.edittext_qr_name;
    }

    @Override
    public int getTitleRes() {
        return R.string.label_my_qr;
    }

    /**
     * init views and event
     */
    @Override
    protected void initViews(View rootView) {
        nameEdit = rootView.findViewById(R.id.edittext_qr_name);
        phoneEdit = rootView.findViewById(R.id.edittext_phone_number);
        emailEdit = rootView.findViewById(R.id.edittext_emial);
        addressEdit = rootView.findViewById(R.id.edittext_address);
        notesEdit = rootView.findViewById(R.id.et_create_content);

        rootView.findViewById(R.id.tv_my_name).setOnClickListener(this);
        rootView.findViewById(R.id.tv_phonenumber).setOnClickListener(this);
        // On this form, tv_email_content is the email label, and onClick sends it to emailEdit.
        rootView.findViewById(R.id.tv_email_content).setOnClickListener(this);
        rootView.findViewById(R.id.tv_address).setOnClickListener(this);
        rootView.findViewById(R.id.tv_notes).setOnClickListener(this);
    }

    /**
     * 验证表单
     */
    @Override
    public boolean isInputValid() {
        // Only the name is tested. Phone, email, address and notes may all be empty, and empty
        // ones are then left out of the text.
        return nameEdit.testValidity();
    }

    @Override
    public void onInvalidInput() {

    }

    /**
     * The NAME line is always written, while PHONE, EMAIL, ADDRESS and NOTES only when non-empty.
     * NOTES has no newline after it, so the text ends in "\n" unless notes are given. With name "A"
     * and phone "123" the text is "MY QR:NAME:A\nPHONE:123\n".
     */
    @Override
    public void onConfirm() {

        // Each value is trimmed first, so a field holding only spaces counts as empty in the
        // checks below.
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String remain = notesEdit.getText().toString().trim();

        StringBuffer buffer = new StringBuffer();
        buffer.append("MY QR:");
        buffer.append("NAME:" + name + "\n");
        if (!TextUtils.isEmpty(phone))
            buffer.append("PHONE:" + phone + "\n");
        if (!TextUtils.isEmpty(email))
            buffer.append("EMAIL:" + email + "\n");
        if (!TextUtils.isEmpty(address))
            buffer.append("ADDRESS:" + address + "\n");
        // With all five filled as A, 1, e@x, Rd and hi, the text is "MY
        // QR:NAME:A\nPHONE:1\nEMAIL:e@x\nADDRESS:Rd\nNOTES:hi".
        if (!TextUtils.isEmpty(remain))
            buffer.append("NOTES:" + remain);

        CreateResultActivity.startForResult(hostContext, ScannerType.TYPE_QR, buffer.toString());
    }

    @Override
    public void onClick(View v) {
        // Each label id moves focus to its own field; any other id does nothing.
        switch (v.getId()){
            case R.id.tv_address:
                addressEdit.requestFocus();
                break;
            case R.id.tv_email_content:
                emailEdit.requestFocus();
                break;
            case R.id.tv_my_name:
                nameEdit.requestFocus();
                break;
            case R.id.tv_notes:
                notesEdit.requestFocus();
                break;
            case R.id.tv_phonenumber:
                phoneEdit.requestFocus();
                break;
        }
    }
}
