package com.renrafen.lib.billing;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads another package's stored billing state directly. The system lets only packages that share
 * this app's user id be read so; any other package counts as not unlocking the function.
 */
class BillingHelper {

    static boolean isFunctionSupported(Context context, String packageName, String function) {
        try {
            return new BillingDb(context.createPackageContext(packageName, 0)).isFunctionSupported(function);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
