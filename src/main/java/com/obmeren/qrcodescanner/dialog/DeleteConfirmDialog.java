/*
 * Shows a confirmation dialog before deleting, with singular or plural title text chosen by the
 * item count given at construction. Confirm notifies an optional listener and then closes the
 * dialog; cancel only closes it. The views are bound in onCreate after the layout is set, so the
 * listener can be set at any time before a click.
 */
package com.obmeren.qrcodescanner.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obmeren.qrcodescanner.base.StyledDialog;

import dhy.qrcodescanner.R;

public class DeleteConfirmDialog extends StyledDialog {

    private TextView tvCancelBtn;
    private TextView tvConfrimBtn;
    private TextView tvDialogTitle;

    private DeleteListener listener;
    private int itemCount;

    public DeleteConfirmDialog(Context context, int count) {
        super(context);
        itemCount = count;
    }

    private void bindViews() {
        tvConfrimBtn = findViewById(R.id.tv_dialog_right_actioin);
        tvCancelBtn = findViewById(R.id.tv_dialog_left_actioin);
        tvDialogTitle = findViewById(R.id.tv_dialog_title);

        tvConfrimBtn.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onConfirm();
            }
            // The dialog closes even when no listener was set.
            dismiss();
        });

        tvCancelBtn.setOnClickListener((v) -> {
            dismiss();
        });

        // A count of 1 or less, including 0 or a negative value, picks the singular title; for
        // example, 3 picks the plural one.
        tvDialogTitle.setText(itemCount > 1?R.string.delete_confim_items: R.string.delete_confim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_qr);

        bindViews();
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    public interface DeleteListener {
        void onConfirm();
    }
}
