/*
 * Form for an email QR code with recipient, subject and content fields, where tapping a label
 * focuses its field. isInputValid checks the recipient with the email-specific test and the other
 * two fields with the general one, and focuses the first field that fails. onConfirm joins the
 * trimmed values into text that begins TYPE:EMAIL; and passes it to CreateResultActivity as a
 * TYPE_EMAIL code.
 */
package com.obmeren.qrcodescanner.ui.create.input;

import android.view.View;
import android.widget.TextView;

import com.obmeren.qrcodescanner.base.CreateBaseFragment;
import com.obmeren.qrcodescanner.bean.ScannerType;
import com.obmeren.qrcodescanner.ui.create.result.CreateResultActivity;
import com.obmeren.qrcodescanner.view.FormEditText;

import dhy.qrcodescanner.R;

public class EmailFormFragment extends CreateBaseFragment implements View.OnClickListener {
    private FormEditText emailToEdit;
    private FormEditText subjectEdit;

    private FormEditText contentEdit;
    /**
     * The labels are kept as fields only so the click listener can be attached to them in
     * initViews.
     */
    private TextView emailToLabel;
    private TextView subjectLabel;
    private TextView contentLabel;

    /**
     * inflate layout
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_email;
    }

    /**
     * init views and event
     */
    @Override
    protected void initViews(View rootView) {
        emailToEdit = rootView.findViewById(R.id.edittext_email_to);
        subjectEdit = rootView.findViewById(R.id.edittext_subject);
        contentEdit = rootView.findViewById(R.id.edittext_content);

        emailToLabel = rootView.findViewById(R.id.tv_email_to);
        subjectLabel = rootView.findViewById(R.id.tv_subject);
        contentLabel = rootView.findViewById(R.id.tv_email_content);

        emailToLabel.setOnClickListener(this);
        subjectLabel.setOnClickListener(this);
        contentLabel.setOnClickListener(this);
    }

    @Override
    public int getIconRes() {
        return R.mipmap.ic_email;
    }

    @Override
    public int getEditTextId() {
        return R.id.edittext_email_to;
    }

    @Override
    public int getTitleRes() {
        return R.string.label_email;
    }

    /**
     * 验证表单
     */
    @Override
    public boolean isInputValid() {

        // All three tests run before any return, so each field is checked even when an earlier one
        // fails. Focus then goes to the first failing field, in the order recipient, subject,
        // content.
        boolean validEmail = emailToEdit.testValidityEmial();

        boolean validSubject = subjectEdit.testValidity();

        boolean validContent = contentEdit.testValidity();

        if (!validEmail) {
            emailToEdit.requestFocus();
            return false;
        }

        if (!validSubject) {
            subjectEdit.requestFocus();
            return validSubject;
        }

        if (!validContent) {
            contentEdit.requestFocus();
            return validContent;
        }

        return true;
    }

    @Override
    public void onInvalidInput() {

    }

    @Override
    public void onConfirm() {

        StringBuffer buffer = new StringBuffer();
        buffer.append("TYPE:EMAIL;\n");
        buffer.append("TO:" + emailToEdit.getText().toString().trim() + "\n");
        buffer.append("SUBJECT:" + subjectEdit.getText().toString().trim() + "\n");
        buffer.append("CONTENT:" + contentEdit.getText().toString().trim());
        CreateResultActivity.startForResult(hostContext, ScannerType.TYPE_EMAIL, buffer.toString());

    }

    @Override
    public void onClick(View v) {
        // Each label id maps to the field beside it; for example, tv_email_content focuses the
        // content field.
        switch (v.getId()){
            case R.id.tv_email_to:
                emailToEdit.requestFocus();
                break;
            case R.id.tv_email_content:
                contentEdit.requestFocus();
                break;
            case R.id.tv_subject:
                subjectEdit.requestFocus();
                break;
        }
    }
}
