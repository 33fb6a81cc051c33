/*
 * Robolectric tests of the billing library's checks. Two BillingDb objects on one context see each
 * other's writes, and unknown ids read false with subscription support 0.
 * BillingManager.isSkuBought is true when any given id was bought. BillingUtils.verifyPurchase
 * accepts a signature only for the data and key that made it.
 */
package com.renrafen.lib.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BillingDbTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void instancesShareTheStateAndUnknownIdsReadFalse() {
        BillingDb writer = new BillingDb(context);
        writer.setSkuBought("lifetime", true);
        writer.setFunctionSupported("no_ads", true);

        BillingDb reader = new BillingDb(context);
        assertTrue(reader.isSkuBought("lifetime"));
        assertFalse(reader.isSkuBought("sub_1_month"));
        assertTrue(reader.isFunctionSupported("no_ads"));
        assertFalse(reader.isFunctionSupported("unknown"));
        assertEquals(0, reader.getSubscriptionSupported());
        writer.setSubscriptionSupported(2);
        assertEquals(2, reader.getSubscriptionSupported());
    }

    @Test
    public void skuIsBoughtWhenAnyOfTheIdsIs() {
        // Clears the singleton by reflection so getInstance builds a new manager and not one left
        // by an earlier test.
        ReflectionHelpers.setStaticField(BillingManager.class, "sInstance", null);
        BillingManager manager = BillingManager.getInstance();
        assertFalse(manager.isSkuBought("lifetime"));
        manager.init("");
        // The flag is written through a separate BillingDb after init, and the manager must still
        // report it.
        new BillingDb(context).setSkuBought("lifetime", true);

        assertTrue(manager.isSkuBought("sub_1_month", "lifetime"));
        assertFalse(manager.isSkuBought("sub_1_month"));
        // The cast makes null the whole varargs array rather than one null id inside it.
        assertFalse(manager.isSkuBought((String[]) null));
    }

    @Test
    public void onlyASignatureByTheKeyVerifies() throws Exception {
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        // A fresh 1024-bit pair each run; the key is passed as Base64 of the public key's X.509
        // encoding.
        generator.initialize(1024);
        java.security.KeyPair pair = generator.generateKeyPair();
        java.security.Signature signer = java.security.Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update("{\"productId\":\"lifetime\"}".getBytes());
        String signature = android.util.Base64.encodeToString(signer.sign(), android.util.Base64.NO_WRAP);
        String key = android.util.Base64.encodeToString(pair.getPublic().getEncoded(), android.util.Base64.NO_WRAP);

        assertTrue(BillingUtils.verifyPurchase(key, "{\"productId\":\"lifetime\"}", signature));
        // The same signature over other data must fail, and so must an empty key.
        assertFalse(BillingUtils.verifyPurchase(key, "{\"productId\":\"sub_1_month\"}", signature));
        assertFalse(BillingUtils.verifyPurchase("", "{\"productId\":\"lifetime\"}", signature));
    }
}
