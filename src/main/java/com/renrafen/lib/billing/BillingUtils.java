/*
 * Static billing helpers with two jobs: finding installed packages that publish a billing
 * provider, and checking Google Play purchase signatures against the app's RSA public key.
 * isValidPurchase adds a null check before verifyPurchase on the purchase's original JSON and
 * signature. Every failure, from empty input to a malformed key, ends as false rather than an
 * exception.
 */
package com.renrafen.lib.billing;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

class BillingUtils {
    private static final String TAG = "BillingUtils";

    /**
     * The installed packages that share their billing state through a "<package>.billing"
     * provider, or null when the package list can't be read.
     */
    static List<String> getBillingPackages(Context context) {
        List<PackageInfo> packages;
        try {
            // GET_PROVIDERS fills PackageInfo.providers; without it no package would list any
            // provider.
            packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        } catch (RuntimeException e) {
            return null;
        }
        List<String> billingPackages = new ArrayList<>();
        for (PackageInfo info : packages) {
            // Packages declaring no content provider have a null providers array.
            if (info.providers == null) {
                continue;
            }
            for (ProviderInfo provider : info.providers) {
                // Only an exact authority counts: package com.example.app matches authority
                // com.example.app.billing and nothing else.
                if ((info.packageName + ".billing").equals(provider.authority)) {
                    billingPackages.add(info.packageName);
                }
            }
        }
        return billingPackages;
    }

    /**
     * Whether Google Play signed the purchase data with the key of the app's public key (base 64,
     * X.509). An empty key, data or signature never verifies.
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is the base 64 of an X.509 SubjectPublicKeyInfo, decoded into an RSA public
            // key.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            // The signature is also base 64, and a mismatch returns false rather than throwing.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Bad base 64, a malformed key spec and signature errors all land here and read as
            // unverified.
            Log.w(TAG, "purchase signature can't be verified: " + e);
            return false;
        }
    }

    static boolean isValidPurchase(Purchase purchase, String base64PublicKey) {
        return purchase != null && verifyPurchase(base64PublicKey, purchase.getOriginalJson(), purchase.getSignature());
    }
}
