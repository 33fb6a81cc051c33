package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's callback of purchase history queries.
 */
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, java.util.List<PurchaseHistoryRecord> records);
}
