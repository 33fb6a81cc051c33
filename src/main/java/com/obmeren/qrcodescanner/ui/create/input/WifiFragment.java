/*
 * Builds a Wi-Fi QR payload from an SSID, a password and an encryption choice. Taps on the field
 * labels move focus to their fields. Taps on the three encryption chips store the choice in
 * encryption and restyle the chips so only one is highlighted. Validation checks both fields and
 * focuses the first bad one; confirm then joins the trimmed values into one WIFI: string for
 * CreateResultActivity.
 */
package com.obmeren.qrcodescanner.ui.create.input;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.obmeren.qrcodescanner.base.CreateBaseFragment;
import com.obmeren.qrcodescanner.bean.ScannerType;
import com.obmeren.qrcodescanner.ui.create.result.CreateResultActivity;
import com.obmeren.qrcodescanner.view.FormEditText;

import dhy.qrcodescanner.R;

/**
 * Wi-Fi二维码自定义界面
 *
 */
public class WifiFragment extends CreateBaseFragment implements View.OnClickListener {

    private FormEditText ssidEditText;
    private FormEditText passwordEditText;

    private TextView wpaTextView;
    private TextView wepTextView;
    private TextView noneTextView;

    /**
     * Holds lowercase wpa until a chip is tapped, after which it is one of WEP, WPA or NONE.
     */
    private String encryption = "wpa";

    @Override
    protected void initViews(View view) {
        ssidEditText = view.findViewById(R.id.edittext_ssid);
        passwordEditText = view.findViewById(R.id.edittext_password);
        wepTextView = view.findViewById(R.id.wep_text);
        wpaTextView = view.findViewById(R.id.wpa_text);
        noneTextView = view.findViewById(R.id.none_text);

        View rootView = view.findViewById(R.id.root_create_wifi);
        rootView.setOnClickListener(this);
        view.findViewById(R.id.tv_ssid).setOnClickListener(this);
        view.findViewById(R.id.tv_password).setOnClickListener(this);

        wepTextView.setOnClickListener(this);
        wpaTextView.setOnClickListener(this);
        noneTextView.setOnClickListener(this);
    }

    @Override
    public boolean isInputValid() {
        // Both fields are tested before either result is read, so the password test still runs
        // when the SSID fails.
        boolean ssidValid = ssidEditText.testValidity();

        boolean passwordValid = passwordEditText.testValidity();
        // The SSID gets focus when both are invalid; the password only gets focus if the SSID
        // passed.
        if (!ssidValid) {
            ssidEditText.requestFocus();
            return ssidValid;
        }
        if (!passwordValid) {
            passwordEditText.requestFocus();
            return passwordValid;
        }
        return true;
    }

    @Override
    public void onConfirm() {
        StringBuffer buffer = new StringBuffer();
        // For SSID Home, password abc and the WPA chip, this yields
        // WIFI:SSID:Home;PWD:abc;ENCRYPT:WPA; with values inserted as typed after trimming.
        buffer.append("WIFI:")
                .append("SSID:" + ssidEditText.getText().toString().trim() + ";")
                .append("PWD:" + passwordEditText.getText().toString().trim() + ";")
                .append("ENCRYPT:" + encryption + ";");
        CreateResultActivity.startForResult(hostContext, ScannerType.TYPE_WIFI,
                String.valueOf(buffer));
    }

    @Override
    public void onInvalidInput() {

    }

    @Override
    public void onClick(View v) {
        // Clicks from the root view reach the default branch and change nothing.
        switch (v.getId()) {
            case R.id.tv_ssid:
                ssidEditText.requestFocus();
                break;
            case R.id.tv_password:
                passwordEditText.requestFocus();
                break;
            case R.id.wep_text:
                // Each chip case gives the chosen chip the rounded background and selected color
                // and clears the other two, so after any chip tap exactly one looks selected.
                Resources resources = hostContext.getResources();
                encryption = "WEP";
                wepTextView.setBackgroundResource(R.drawable.bg_corner_selected);
                wepTextView.setTextColor(resources.getColor(R.color.corner_text_selected));

                // setBackground(null) removes the background entirely rather than applying an
                // unselected drawable.
                wpaTextView.setBackground(null);
                wpaTextView.setTextColor(resources.getColor(R.color.corner_text_unselected));

                noneTextView.setBackground(null);
                noneTextView.setTextColor(resources.getColor(R.color.corner_text_unselected));
                break;
            case R.id.wpa_text:
                resources = hostContext.getResources();
                encryption = "WPA";
                wpaTextView.setBackgroundResource(R.drawable.bg_corner_selected);
                wpaTextView.setTextColor(resources.getColor(R.color.corner_text_selected));

                wepTextView.setBackground(null);
                wepTextView.setTextColor(resources.getColor(R.color.corner_text_unselected));

                noneTextView.setBackground(null);
                noneTextView.setTextColor(resources.getColor(R.color.corner_text_unselected));
                break;
            case R.id.none_text:
                resources = hostContext.getResources();
                encryption = "NONE";
                noneTextView.setBackgroundResource(R.drawable.bg_corner_selected);
                noneTextView.setTextColor(resources.getColor(R.color.corner_text_selected));

                wpaTextView.setBackground(null);
                wpaTextView.setTextColor(resources.getColor(R.color.corner_text_unselected));

                wepTextView.setBackground(null);
                wepTextView.setTextColor(resources.getColor(R.color.corner_text_unselected));
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_wifi;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.ic_wifi;
    }

    @Override
    public int getTitleRes() {
        return R.string.label_wifi;
    }

    @Override
    public int getEditTextId() {
        return R.id.edittext_ssid;
    }
}
