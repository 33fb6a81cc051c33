package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's callback of acknowledgements.
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
