/*
 * Shows short toasts with a custom layout. The text sits in a full-width view fixed at 50dp tall,
 * and the toast is placed at the bottom center, 70dp above the bottom edge. A null context makes
 * it a no-op.
 */
package com.obmeren.qrcodescanner.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrafen.lib.tools.ToolUtils;

import dhy.qrcodescanner.R;

public class ToastUtil {

    public static void showToast(Context context, String msg) {

        // Every public toast uses the short duration.
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    private static void showToastWithDuration(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        // The view is inflated with no parent, so its layout parameters are set explicitly on the
        // next line.
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_scanner, null);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(context, 50f)));
        TextView textView = layout.findViewById(R.id.tv_toast_tip);
        textView.setText(msg);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ToolUtils.dpToPx(context, 70f));
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }
}
