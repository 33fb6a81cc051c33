/*
 * Declares the billing API as an abstract class whose single instance is a BillingManagerImpl
 * built by reflection through its no-argument constructor. The public methods are what apps call:
 * init with the Play public key, product and purchase queries, purchase flows, consumption, and
 * registration of functions, callbacks and update listeners. The package-private abstract methods
 * are steps of setup, the first purchase query and purchase outcomes, called from inside this
 * package.
 */
package com.renrafen.lib.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.renrafen.lib.billing.callback.CallBackInfo;
import com.renrafen.lib.billing.callback.IBillingCallback;
import com.renrafen.lib.billing.callback.IBillingUpdateListener;
import com.renrafen.lib.billing.callback.IConsumeResponseListener;
import com.renrafen.lib.billing.callback.IPurchaseHistoryRespnseListener;
import com.renrafen.lib.billing.callback.IPurchaseResponseListener;
import com.renrafen.lib.billing.callback.IQueryResponseListener;
import com.renrafen.lib.billing.callback.ISkuDetailsResponseListener;
import com.renrafen.lib.billing.function.BillingFunction;

import java.util.List;

/**
 * In-app purchases through Google Play Billing: set up with the app's public key, then products,
 * purchase flows, and which functions the purchases unlock.
 */
public abstract class BillingManager {
    /**
     * Created at most once, by getInstance, and never reset.
     */
    private static BillingManager sInstance;

    /**
     * The one manager, a BillingManagerImpl, built on first use; GlobalConfig must be set up first.
     */
    public static synchronized BillingManager getInstance() {
        // The synchronized static method holds the class lock, so concurrent first calls still
        // build only one instance.
        if (sInstance == null) {
            try {
                java.lang.reflect.Constructor<BillingManagerImpl> constructor =
                        BillingManagerImpl.class.getDeclaredConstructor();
                // setAccessible lets the constructor be called even when BillingManagerImpl
                // declares it private or package-private.
                constructor.setAccessible(true);
                sInstance = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                // Any reflective failure, including an exception thrown by the constructor itself,
                // becomes an unchecked IllegalStateException. sInstance then stays null, so a
                // later call tries again.
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /**
     * Same as the two-argument init, with the second argument left to the implementation.
     */
    public abstract BillingManager init(String base64EncodePublicKey);

    public abstract BillingManager init(String base64EncodePublicKey, boolean needCrossMatrix);

    public abstract void initiatePurchaseFlow(Activity activity, String sku, IPurchaseResponseListener listener);

    public abstract void querySkuDetailsAsync(String type, List<String> skuList, ISkuDetailsResponseListener listener);

    public abstract void querySkuDetailsAsync(String sku, ISkuDetailsResponseListener listener);

    public abstract boolean isFunctionSupport(String functionName);

    public abstract boolean isSkuBought(String... skuIds);

    public abstract boolean isSubscriptionSupported();

    public abstract void queryPurchases(IQueryResponseListener listener);

    public abstract void queryPurchaseHistoryAsync(String type, IPurchaseHistoryRespnseListener listener);

    public abstract void consumPurchases(String purchaseToken, IConsumeResponseListener listener);

    public abstract BillingManager addFunction(BillingFunction function);

    public abstract BillingManager addProcessCallback(IBillingCallback callback);

    public abstract List<IBillingCallback> getProcessCallback();

    public abstract void registerBillingUpdatesListener(IBillingUpdateListener listener);

    public abstract void unregisterBillingUpdatesListener(IBillingUpdateListener listener);

    /**
     * A variant that takes the caller's context, for subclasses and this package.
     */
    protected abstract boolean isFunctionSupport(Context context, String functionName);

    abstract void querySkuDetailAsync();

    abstract void onSetUpFinished(boolean isSubscriptionSupported, BillingResult billingResult);

    abstract void onFirstQueryResponse(int responseCode, List<Purchase> purchases);

    abstract void onPurchaseSuccess(CallBackInfo info);

    abstract void onPurchaseFailure(CallBackInfo info);

    abstract void onBeginSetUp();

    abstract void onRetrySetUp();

    abstract void startPurchaseFlow(CallBackInfo info);
}
