/*
 * Extends the Play Billing SkuDetailsResponseListener and redeclares its one method, so
 * implementors receive the BillingResult and the list of SKU details.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public interface ISkuDetailsResponseListener extends SkuDetailsResponseListener {
    @Override
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list);

}
