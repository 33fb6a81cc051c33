/*
 * Callback that writes the monthly subscription's price, formatted with monthly_charge, into the
 * purchase screen's free-trial price label.
 */
package com.obmeren.qrcodescanner.ui.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.renrafen.lib.billing.callback.ISkuDetailsResponseListener;

import dhy.qrcodescanner.R;

import java.util.List;

/**
 * Shows the monthly subscription's price once Google Play gives it.
 */
class MonthlySkuDetailsListener implements ISkuDetailsResponseListener {
    final BillingActivity activity;

    MonthlySkuDetailsListener(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        // Only an OK response with at least one entry changes the label, and it takes the first
        // entry's price; any other result leaves the text as it was.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
            activity.freeTrialPrice.setText(activity.getString(R.string.monthly_charge, list.get(0).getPrice()));
        }
    }
}
