package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's callback of consumptions.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
