/*
 * Renames the Play Billing ConsumeResponseListener without adding any methods.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.ConsumeResponseListener;

public interface IConsumeResponseListener extends ConsumeResponseListener {

}
