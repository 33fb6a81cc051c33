package com.renrafen.lib.billing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored billing state: which products are bought, which functions are unlocked, and whether
 * subscriptions are supported (0 unknown, 1 yes, 2 no). Every instance reads and writes the same
 * store; an id never written reads as not bought or not unlocked.
 */
class BillingDb {
    private static final String PREFS_NAME = "renrafen_billing";
    private static final String SKU_PREFIX = "sku_";
    private static final String FUNCTION_PREFIX = "function_";
    private static final String KEY_SUBSCRIPTION_SUPPORTED = "subscription_supported";

    private final SharedPreferences prefs;

    BillingDb(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    void setSkuBought(String skuId, boolean bought) {
        prefs.edit().putBoolean(SKU_PREFIX + skuId, bought).apply();
    }

    boolean isSkuBought(String skuId) {
        return prefs.getBoolean(SKU_PREFIX + skuId, false);
    }

    void setFunctionSupported(String function, boolean supported) {
        prefs.edit().putBoolean(FUNCTION_PREFIX + function, supported).apply();
    }

    boolean isFunctionSupported(String function) {
        return prefs.getBoolean(FUNCTION_PREFIX + function, false);
    }

    void setSubscriptionSupported(int supported) {
        prefs.edit().putInt(KEY_SUBSCRIPTION_SUPPORTED, supported).apply();
    }

    int getSubscriptionSupported() {
        return prefs.getInt(KEY_SUBSCRIPTION_SUPPORTED, 0);
    }
}
