/*
 * Shows a bitmap in a full-screen themed dialog whose window is stretched to match the parent and
 * has a transparent background. Tapping the root layout closes the dialog. Tapping the save image
 * calls an optional listener and leaves the dialog open.
 */
package com.obmeren.qrcodescanner.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import dhy.qrcodescanner.R;

public class FullScreenPreviewDialog extends Dialog {

    private Activity activity;
    private ImageView imageView;
    private Bitmap bitmap;
    private SaveListener listener;

    public FullScreenPreviewDialog(@NonNull Activity activity, Bitmap QRBitmap) {
        super(activity, R.style.AppTheme_FullScreenDialog);
        this.activity = activity;
        this.bitmap = QRBitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fullscreen_preview);
        // The window background and size are set after setContentView so that they apply to the
        // created window.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView = findViewById(R.id.img_qrcode);
        // With a null bitmap the image view keeps whatever the layout gives it.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        findViewById(R.id.rl_root_layout).setOnClickListener((v) -> {
            dismiss();
        });
        // Saving does not dismiss the dialog, so the preview stays visible after the listener
        // runs.
        findViewById(R.id.img_preview_save).setOnClickListener((v) -> {
            if (listener != null) {
                listener.onSave();
            }
        });
    }

    public void setListener(SaveListener listener) {
        this.listener = listener;
    }

    public interface SaveListener {
        void onSave();
    }
}
