/*
 * Settings tab that links to the privacy policy, terms, feedback and about screens. It also keeps
 * four switches in step with the ScannerPrefs flags for beep, vibration, auto-copy and auto-open
 * of links. initViews loads the stored values before attaching listeners, and every later toggle
 * writes the new value, then logs it through IntentUtil.
 */
package com.obmeren.qrcodescanner.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.obmeren.qrcodescanner.prefs.ScannerPrefs;
import com.obmeren.qrcodescanner.base.WebViewActivity;
import com.obmeren.qrcodescanner.base.BaseFragment;
import com.obmeren.qrcodescanner.util.IntentUtil;

import dhy.qrcodescanner.R;

/**
 * The fragment is its own click and checked-change listener, and each callback switches on the
 * view id to find which row or switch fired.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private SwitchCompat beepSwitch;
    private SwitchCompat vibratorSwitch;
    private SwitchCompat clipboardSwitch;
    private SwitchCompat linkSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initViews(View view) {
        view.findViewById(R.id.setting_privacy_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_terms_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_feedback_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_about_layout).setOnClickListener(this);

        beepSwitch = view.findViewById(R.id.switchcompat_beep);
        vibratorSwitch = view.findViewById(R.id.switchcompat_vibrator);
        clipboardSwitch = view.findViewById(R.id.switchcompat_clipboard);
        linkSwitch = view.findViewById(R.id.switchcompat_link);

        // The stored values are applied before the listeners are attached, so these setChecked
        // calls don't write back to prefs or log events.
        beepSwitch.setChecked(ScannerPrefs.isBeepOpen(hostContext));
        vibratorSwitch.setChecked(ScannerPrefs.isVibrateOpen(hostContext));
        clipboardSwitch.setChecked(ScannerPrefs.isAutoCopyToClipboard(hostContext));
        linkSwitch.setChecked(ScannerPrefs.isAutoOpenLink(hostContext));

        beepSwitch.setOnCheckedChangeListener(this);
        vibratorSwitch.setOnCheckedChangeListener(this);
        clipboardSwitch.setOnCheckedChangeListener(this);
        linkSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Tries an external viewer for the privacy URL first. If no activity can handle ACTION_VIEW,
     * it opens the same URL in the in-app WebViewActivity.
     */
    public void openPrivacyPolicy() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_url))));
        } catch (ActivityNotFoundException e) {
            WebViewActivity.start(hostContext, getString(R.string.privacy_url));
        }
    }

    /**
     * Same fallback as openPrivacyPolicy, using the terms URL.
     */
    public void openTerms() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_url))));
        } catch (ActivityNotFoundException e) {
            WebViewActivity.start(hostContext, getString(R.string.terms_url));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.switchcompat_beep:
                ScannerPrefs.setBeepOpen(hostContext.getApplicationContext(), b);
                IntentUtil.logBeepSetting(hostContext);
                break;
            case R.id.switchcompat_vibrator:
                ScannerPrefs.setVibrateOpen(hostContext.getApplicationContext(), b);
                IntentUtil.logVibrateSetting(hostContext);
                break;
            case R.id.switchcompat_clipboard:
                ScannerPrefs.setAutoCopyToClipboard(hostContext.getApplicationContext(), b);
                IntentUtil.logAutoCopySetting(hostContext);
                break;
            case R.id.switchcompat_link:
                ScannerPrefs.setAutoOpenLink(hostContext.getApplicationContext(), b);
                IntentUtil.logLinkBrowserSetting(hostContext);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_privacy_layout:
                openPrivacyPolicy();
                break;
            case R.id.setting_terms_layout:
                openTerms();
                break;
            case R.id.setting_feedback_layout:
                // Arguments are passed exactly as IntentUtil.sendFeedback expects them for this
                // entry point.
                IntentUtil.sendFeedback(hostContext, 0, false);
                break;
            case R.id.setting_about_layout:
                AboutActivity.start(hostContext);
                break;
            default:
                break;
        }
    }
}
