package com.android.billingclient.api;

/**
 * Stand-in for an entry of Play Billing's purchase history; the stand-in's history is empty.
 */
public class PurchaseHistoryRecord {
}
