/*
 * Callback that writes the lifetime purchase's price, formatted with premium_lifetime, into the
 * purchase screen's lifetime label.
 */
package com.obmeren.qrcodescanner.ui.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.renrafen.lib.billing.callback.ISkuDetailsResponseListener;

import dhy.qrcodescanner.R;

import java.util.List;

/**
 * Shows the lifetime purchase's price once Google Play gives it.
 */
class LifetimeSkuDetailsListener implements ISkuDetailsResponseListener {
    final BillingActivity activity;

    LifetimeSkuDetailsListener(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        // Only an OK response with at least one entry changes the label, and it takes the first
        // entry's price; any other result leaves the text as it was.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
            activity.lifetimeText.setText(activity.getString(R.string.premium_lifetime, list.get(0).getPrice()));
        }
    }
}
