/*
 * Robolectric shadow that replaces BillingClient.launchBillingFlow, so each flow answers OK and
 * then delivers a single purchase of the requested product to the client's own purchases listener.
 */
package com.obmeren.qrcodescanner.ui.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * For tests only: a Google Play where every purchase flow ends with a purchase, signed with a key
 * that isn't the app's.
 */
@Implements(BillingClient.class)
public class ShadowPayingBillingClient {
    /**
     * The client instance being shadowed; its private listener field is where the app's callbacks
     * go.
     */
    @RealObject
    BillingClient realClient;

    @Implementation
    protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Read by reflection because the client keeps the listener private.
        PurchasesUpdatedListener listener = ReflectionHelpers.getField(realClient, "purchasesUpdatedListener");
        try {
            // Purchase state 0 and the requested product id; the second argument is the signature
            // string, which the app is expected to reject.
            Purchase purchase = new Purchase("{\"productId\":\"" + params.getSkuDetails().getSku()
                    + "\",\"packageName\":\"com.obmeren.qrcodescanner\",\"purchaseToken\":\"t\",\"purchaseState\":0}",
                    "bm90IGEgc2lnbmF0dXJl");
            // Posted rather than called, so the callback arrives after launchBillingFlow returns,
            // as a real flow would; tests must idle the main looper to receive it.
            new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(ok, Collections.singletonList(purchase)));
        } catch (JSONException e) {
            // A malformed purchase JSON fails the test outright.
            throw new AssertionError(e);
        }
        return ok;
    }
}
