package com.obmeren.qrcodescanner.ui.billing;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * For tests only: a Google Play that has the app's two products on offer.
 */
@Implements(BillingClient.class)
public class ShadowBillingClient {
    static final List<String> queried = new ArrayList<>();

    static SkuDetails details(String sku, String price) {
        try {
            return new SkuDetails("{\"productId\":\"" + sku + "\",\"price\":\"" + price + "\"}");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Implementation
    protected void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        queried.addAll(params.getSkusList());
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            found.add(details(sku, sku.equals("lifetime") ? "€15.00" : "€3.50"));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onSkuDetailsResponse(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), found));
    }
}
