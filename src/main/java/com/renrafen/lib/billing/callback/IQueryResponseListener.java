/*
 * Single-method callback that receives a response code and the list of purchases returned by a
 * query.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface IQueryResponseListener {
    void onQueryResponse(int code, List<Purchase> purchases);
}
