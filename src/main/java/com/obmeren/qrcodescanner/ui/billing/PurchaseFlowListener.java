package com.obmeren.qrcodescanner.ui.billing;

import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.renrafen.lib.billing.callback.IPurchaseResponseListener;

import java.util.List;

/**
 * Ends a purchase flow started on the purchase screen: a verified purchase of the product opens the
 * success screen; anything else leaves the user on the purchase screen.
 */
class PurchaseFlowListener implements IPurchaseResponseListener {
    final BillingActivity activity;
    final String sku;

    PurchaseFlowListener(BillingActivity activity, String sku) {
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public void onFailure(int code) {
        Log.d("PurchaseFlowListener", "purchase of " + sku + " ended with code " + code);
    }

    @Override
    public void onPurchasesUpdated(int code, List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (sku.equals(purchase.getSku())) {
                activity.trackPaySuccess(sku);
                activity.startActivity(new Intent(activity, PaymentSuccessActivity.class));
                return;
            }
        }
        onFailure(code);
    }
}
