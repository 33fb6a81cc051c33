/*
 * Empty interface in the billing callback package that declares no methods.
 */
package com.renrafen.lib.billing.callback;

public interface IBillingUpdateListener {

}
