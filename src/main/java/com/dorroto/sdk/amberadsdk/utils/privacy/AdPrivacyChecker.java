package com.dorroto.sdk.amberadsdk.utils.privacy;

import android.content.Context;

import com.renrafen.lib.statistical.privacy.PrivacyManager;

public class AdPrivacyChecker {

    /**
     * Whether the user agrees to data collection, as the app's privacy settings say.
     */
    public static boolean isAgreeAuthorizeDataCollection(Context context) {
        return PrivacyManager.getInstance().isUserAgreeAuthorizeDataCollection(context);
    }
}
