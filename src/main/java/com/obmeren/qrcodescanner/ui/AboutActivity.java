/*
 * Shows the app version under a toolbar whose navigation button closes the screen. The layout id,
 * initViews and initData are the hooks this class supplies to BaseActivity.
 */
package com.obmeren.qrcodescanner.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obmeren.qrcodescanner.base.BaseActivity;
import com.obmeren.qrcodescanner.util.IntentUtil;

import dhy.qrcodescanner.R;

public class AboutActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView versionText;


    /**
     * Static launcher that builds an explicit intent, so callers such as the settings screen don't
     * need to build one themselves.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar_about);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        versionText = findViewById(R.id.tv_about_version);
        // The label is "v " followed directly by whatever string IntentUtil.getAppVersion returns
        // for this context.
        versionText.setText("v " + IntentUtil.getAppVersion(this));
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

}
