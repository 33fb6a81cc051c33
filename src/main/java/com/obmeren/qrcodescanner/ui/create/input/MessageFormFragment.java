/*
 * Form for an SMS QR code with a recipient and a message body. initViews attaches a
 * RemainCountWatcher built with this fragment to the body field. isInputValid tests both fields
 * and focuses the first one that fails, recipient before body. onConfirm joins the trimmed values
 * into text that begins TYPE:MESSAGE: and passes it to CreateResultActivity as a TYPE_MESSAGE
 * code.
 */
package com.obmeren.qrcodescanner.ui.create.input;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import com.obmeren.qrcodescanner.base.CreateBaseFragment;
import com.obmeren.qrcodescanner.bean.ScannerType;
import com.obmeren.qrcodescanner.ui.create.result.CreateResultActivity;
import com.obmeren.qrcodescanner.view.FormEditText;

import dhy.qrcodescanner.R;

public class MessageFormFragment extends CreateBaseFragment {

    /**
     * This field is package-private, unlike the edit fields, so classes in this package can reach
     * it through the fragment.
     */
    TextView remainCharCountView;
    private FormEditText contentEdit, toEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_message;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.ic_sms;
    }

    @Override
    public int getEditTextId() {
        return R.id.et_msg_to;
    }

    @Override
    public int getTitleRes() {
        return R.string.label_message;
    }

    @Override
    public boolean isInputValid() {
        // Both tests run before either result is used, so the body is checked even when the
        // recipient fails.
        boolean toValid = toEdit.testValidity();
        boolean contentValid = contentEdit.testValidity();
        if (!toValid) {
            toEdit.requestFocus();
            return false;
        }
        if (!contentValid) {
            contentEdit.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onInvalidInput() {

    }

    @Override
    public void onConfirm() {

        StringBuffer buffer = new StringBuffer();
        // Example: recipient 555 and body hi give "TYPE:MESSAGE:\nTO:555\nCONTENT:hi".
        buffer.append("TYPE:MESSAGE:\n");
        buffer.append("TO:" + toEdit.getText().toString().trim()+"\n");
        buffer.append("CONTENT:" + contentEdit.getText().toString().trim());
        CreateResultActivity.startForResult(hostContext, ScannerType.TYPE_MESSAGE, buffer.toString());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the toolbar_create_email menu resource into the given menu, without calling
        // super.
        inflater.inflate(R.menu.toolbar_create_email, menu);
    }

    @Override
    protected void initViews(View rootView) {
        remainCharCountView = rootView.findViewById(R.id.remain_char_count);
        contentEdit = rootView.findViewById(R.id.et_create_content);
        toEdit = rootView.findViewById(R.id.et_msg_to);
        // remainCharCountView is looked up before the watcher is attached, so it is already set
        // when the first text change arrives.
        contentEdit.addTextChangedListener(new RemainCountWatcher(this));
    }

}
