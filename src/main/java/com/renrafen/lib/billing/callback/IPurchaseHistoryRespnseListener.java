/*
 * Renames the Play Billing PurchaseHistoryResponseListener without adding any methods.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.PurchaseHistoryResponseListener;

public interface IPurchaseHistoryRespnseListener extends PurchaseHistoryResponseListener {

}
