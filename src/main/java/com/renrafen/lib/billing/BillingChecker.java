/*
 * Compares the purchase's package name with the package of the global context, and logs a warning
 * with the SKU when they differ. GlobalConfig.init must have run first, since the context comes
 * from it.
 */
package com.renrafen.lib.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.renrafen.lib.config.GlobalConfig;

/**
 * Checks that a verified purchase was made in this app.
 */
class BillingChecker {
    private static final String TAG = "BillingChecker";

    static boolean checkPurchase(Purchase purchase) {
        String packageName = GlobalConfig.getInstance().getGlobalContext().getPackageName();
        boolean ours = packageName.equals(purchase.getPackageName());
        if (!ours) {
            Log.w(TAG, "purchase of " + purchase.getSku() + " belongs to " + purchase.getPackageName());
        }
        return ours;
    }
}
