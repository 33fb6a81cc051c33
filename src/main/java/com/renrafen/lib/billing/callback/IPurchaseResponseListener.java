/*
 * Callback that takes either a failure code alone or a code together with the updated purchases
 * list.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface IPurchaseResponseListener {

    void onFailure(int code);

    void onPurchasesUpdated(int code, List<Purchase> purchases);
}
