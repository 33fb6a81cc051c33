package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's callback of product detail queries.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, java.util.List<SkuDetails> skuDetailsList);
}
