/*
 * Screen with two buttons wired in initViews. Going back calls onBackPressed, while the create
 * button posts a PaymentSuccessEvent on the default EventBus and then finishes.
 */
package com.obmeren.qrcodescanner.ui.billing;

import android.view.View;
import android.widget.RelativeLayout;

import com.obmeren.qrcodescanner.base.BaseActivity;

import dhy.qrcodescanner.R;

import org.greenrobot.eventbus.EventBus;

public class PaymentSuccessActivity extends BaseActivity implements View.OnClickListener{

    RelativeLayout goBackLayout;
    RelativeLayout goCreateButton;
    @Override
    public void initViews() {
        goBackLayout = findViewById(R.id.go_back_layout);
        goCreateButton = findViewById(R.id.go_create_button);
        goBackLayout.setOnClickListener(this);
        goCreateButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase_success;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_layout:
                onBackPressed();
                break;
            case R.id.go_create_button:
                // Only this button posts the event; leaving by the back button finishes without
                // notifying subscribers.
                EventBus.getDefault().post(new PaymentSuccessEvent());
                finish();
                break;
            default:
                break;
        }
    }
}
