/*
 * Shared setup for input screens. When the view is created, it fills the title and icon from
 * subclass resources and makes the back layout finish the activity. It also opens the keyboard on
 * the subclass's edit text after 200 ms. The done button calls onConfirm when isInputValid is true
 * and onInvalidInput otherwise. Subclasses supply the resource ids and the validation and confirm
 * steps.
 */
package com.obmeren.qrcodescanner.base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmeren.qrcodescanner.util.IntentUtil;

import dhy.qrcodescanner.R;

public abstract class CreateBaseFragment extends BaseFragment {


    public abstract int getEditTextId();

    public abstract boolean isInputValid();

    public abstract void onInvalidInput();

    public abstract void onConfirm();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.tv_create);
        tvTitle.setText(getTitleRes());
        ImageView ivIcon = view.findViewById(R.id.img_create);
        ivIcon.setImageResource(getIconRes());
        view.findViewById(R.id.rl_back_layout).setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        int editTextId = getEditTextId();
        // An id of zero or below means the screen has no edit text, so no keyboard is opened.
        if (editTextId > 0) {
            EditText editContent = view.findViewById(editTextId);
            if (getActivity() != null) {
                // The request is posted to the edit text so it runs 200 ms later, after the
                // current setup; hostContext was set in BaseFragment.onCreate.
                editContent.postDelayed(() -> IntentUtil.showKeyboard(editContent, hostContext), 200);
            }
        }
        view.findViewById(R.id.rl_create_done).setOnClickListener(v -> {
            if (isInputValid()) {
                onConfirm();
            } else {
                onInvalidInput();
            }
        });
    }

    public abstract int getTitleRes();

    public abstract int getIconRes();
}
