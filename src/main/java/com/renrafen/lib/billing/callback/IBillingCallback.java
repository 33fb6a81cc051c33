package com.renrafen.lib.billing.callback;

import androidx.annotation.Keep;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 *     IBillingCallback:  To define the billing process callback:
 *
 *  onBeginSetUp: called before the billing setup
 *  onSetUpFinished: called after the billing setup with its result and response code
 *  onRetrySetUp: called before retrying the billing setup
 *  onFirstQueryResponse: result of the first query of the items purchased by the user
 *  startPurchaseFlow: start purchase flow
 *  onPurchaseSuccess: purchase successfully
 *  onPurchaseFailure: purchase failed, details can be got from CallBackInfo
 *
 **/
@Keep
public interface IBillingCallback {
    void onBeginSetUp();
    /**
     * isReady and responseCode arrive together, so read the code even when isReady is false.
     */
    void onSetUpFinished(boolean isReady, int responseCode);
    void onRetrySetUp();
    /**
     * queryResponse is an int code. Read purchases together with it, since both come from the same
     * first query.
     */
    void onFirstQueryResponse(int queryResponse, List<Purchase> purchases);
    /**
     * Fires before the flow, with the same CallBackInfo type as success and failure.
     */
    void startPurchaseFlow(CallBackInfo callBackInfo);
    void onPurchaseSuccess(CallBackInfo callBackInfo);
    void onPurchaseFailure(CallBackInfo callBackInfo);
}
