/*
 * Wraps the Play Billing client as one billing manager that tracks which SKUs and named functions
 * the user owns, keeping the answers in a local BillingDb. init builds the client and the database
 * and, when cross-package checking is on, starts a background load of related billing packages; it
 * then connects, and a successful connection starts a six-hour purchase refresh on a shared
 * handler thread and fills a SKU detail cache. Purchases from queryPurchases or onPurchasesUpdated
 * are signature-checked, acknowledged when needed, and turned into per-SKU bought flags and
 * per-function support flags using the BillingFunction objects given to addFunction.
 * isFunctionSupport reads those flags and, when they are false, asks other packages and then the
 * function's bound functions. IBillingCallback observers hear about setup, retries, the first
 * query and purchase results under a read-write lock.
 */
package com.renrafen.lib.billing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrafen.lib.billing.callback.CallBackInfo;
import com.renrafen.lib.billing.callback.IBillingCallback;
import com.renrafen.lib.billing.callback.IBillingUpdateListener;
import com.renrafen.lib.billing.callback.IConsumeResponseListener;
import com.renrafen.lib.billing.callback.IPurchaseHistoryRespnseListener;
import com.renrafen.lib.billing.callback.IPurchaseResponseListener;
import com.renrafen.lib.billing.callback.IQueryResponseListener;
import com.renrafen.lib.billing.callback.ISkuDetailsResponseListener;
import com.renrafen.lib.billing.function.BillingFunction;
import com.renrafen.lib.config.GlobalConfig;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Serves as the PurchasesUpdatedListener of every BillingClient it builds and as the listener for
 * acknowledge calls, so purchase results and acknowledgements both come back into this object.
 */
@Keep
public class BillingManagerImpl extends BillingManager implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    private static final String TAG = "BillingManager";

    // Response code used while billing is not ready
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    // 当前设备内购是否处于可用状态
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    // IAB 公钥
    private String BASE_64_ENCODED_PUBLIC_KEY = "";


    /**
     * Three-state value for subscription support: 0 unknown, 1 supported, 2 unsupported.
     * isSubscriptionSupported stores these same numbers in BillingDb and reads them back, and a
     * stored 0 becomes unsupported.
     */
    private final int TYPE_SUBSCRIPTION_SUPPORTED = 1;
    private final int TYPE_SUBSCRIPTION_UNSUPPORTED = 2;
    private final int TYPE_SUBSCRIPTION_UNKNOWN = 0;
    /**
     * Starts at unknown, so the first inconclusive feature check loads the value stored in
     * BillingDb instead of keeping 0.
     */
    private int mIsSubscriptionSupported = TYPE_SUBSCRIPTION_UNKNOWN;

    /**
     * Delay between automatic purchase refreshes: six hours, or 21,600,000 ms, scheduled again
     * after each MSG_UPDATE.
     */
    private static final long TIME = TimeUnit.HOURS.toMillis(6);

    /**
     * When true, function support is also looked up in other billing packages, and
     * isFunctionSupport waits for the package list first; init sets it.
     */
    private boolean needCrossMatrix = true;
    /**
     * Registered functions; after every purchase query each function's SKU list decides the bought
     * and supported flags written to BillingDb.
     */
    private List<BillingFunction> billingFunctions = new ArrayList<>(); // 存放功能包含信息
    // Skus
    private List<String> mInAPPSkuIds = new ArrayList<>();
    /**
     * Filled by addFunction: mInAPPSkuIds from each function's includes, this list from its
     * excludes. Together they set the type getBillingTypeById returns and the ids preloaded by
     * querySkuDetailAsync. addAll keeps duplicate ids.
     */
    private List<String> mSubsSkuIds = new ArrayList<>();

    /**
     * 商品详情缓存，在第一次查询的时候缓存
     */
    private List<SkuDetails> mSubSkuDetailsList = new ArrayList<>();
    /**
     * Each successful detail query replaces the whole list; getSkuDetailsFromCache reads these so
     * a purchase can launch without a new lookup.
     */
    private List<SkuDetails> mInAppSkuDetailList = new ArrayList<>();

    /**
     * 预加载的商品SkuId--ReadWriteLock（读写锁）
     */
    private ReadWriteLock mFeatureTypeLock = new ReentrantReadWriteLock();

    /**
     * Local store of bought SKUs, function support flags and the subscription support value. init
     * creates it, and the query methods create it themselves if they run first.
     */
    private BillingDb mBillingDb;

    /**
     * 跨包支付-包列表
     */
    private List<String> mBillingPackages = null;

    // Application Context
    private Context mApplicationContext;

    // Saved Observer
    private final List<IBillingCallback> mBillingCallbacks = new ArrayList<>();

    /**
     * 内购应用更新相关监听器
     */
    private final List<IBillingUpdateListener> mBillingUpdateListeners = new ArrayList<>();

    /**
     * Set by the package-list thread just after the latch count-down, so isFunctionSupport can
     * skip waiting once it is true.
     */
    private boolean queryBillingPkgFinished;
    /**
     * One-shot latch made in init and released once the cross-package list is loaded. While it is
     * null, init has not run.
     */
    private CountDownLatch mCountDownLatch;


    /**
     * The only message kind the update handler acts on.
     */
    private static final int MSG_UPDATE = 0x01;

    /**
     * One background thread shared by all instances and started when the class loads, so periodic
     * purchase refreshes run off the main thread.
     */
    private static final HandlerThread sHandlerThread = new HandlerThread("update_billing_thread");
    static {
        sHandlerThread.start();
    }

    /**
     * Posts and reschedules the periodic purchase refresh on sHandlerThread.
     */
    private BillingUpdateHandle mUpdateHandle;


    // 购买结果的回调
    private IPurchaseResponseListener mPurchaseResponseListener;
    /**
     * SKU and type of the purchase flow in progress. onPurchasesUpdated copies them into its
     * CallBackInfo and clears them after each result.
     */
    private String mCurrentSkuId;
    private String mCurrentFunctionType;
    /**
     * Set by startAutoUpdate and cleared by stopAutoUpdate, so only one refresh loop is scheduled
     * at a time.
     */
    private boolean mStarted;

    /**
     * Package-private. init builds it, and startServiceConnection builds it if it is still null.
     */
    BillingClient mBillingClient; // 进行内购作用的客户端
    /**
     * Makes onFirstQueryResponse fire for the first completed purchase query only, whichever
     * caller started it.
     */
    private boolean isFirstQuery = true; // 是否第一次查询


    /**
     * Ties the update handler to the shared thread's looper and takes the application context from
     * GlobalConfig. The billing client and database come later, in init.
     */
    private BillingManagerImpl() {
        mUpdateHandle = new BillingUpdateHandle(sHandlerThread.getLooper());
        mApplicationContext = GlobalConfig.getInstance().getGlobalContext();
    }


    /**
     * Runs a loop that reschedules itself: each MSG_UPDATE runs queryPurchases and then queues the
     * next MSG_UPDATE TIME milliseconds later.
     */
    private class BillingUpdateHandle extends Handler {

        // 启动定期更新
        public void startPeriodicUpdate() {
            // Sends the first update right away; handleMessage schedules each later one.
            sendUpdateMessage();
        }

        void sendUpdateMessage() {
            Message msg = new Message();
            msg.what = MSG_UPDATE;
            sendMessage(msg);
        }

        // 停止定期更新
        public void stopPeriodicUpdate() {
            // Removes both queued and delayed updates, which ends the loop.
            removeMessages(MSG_UPDATE);
        }

        private BillingUpdateHandle(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE:
                    Log.d(TAG, "开始更新内购数据: ");
                    // Runs without a listener, so the refresh only updates BillingDb and, on the
                    // first run, the callbacks.
                    queryPurchases(null);
                    // Removing pending updates before queueing the next one keeps a single update
                    // in the queue, even if startPeriodicUpdate ran twice.
                    removeMessages(MSG_UPDATE);
                    sendEmptyMessageDelayed(MSG_UPDATE, TIME);
                    break;
            }
        }

    }

    @Override
    public @NonNull BillingManager init(@NonNull String base64EncodePublicKey) {
        // Cross-package checking is on by default.
        init(base64EncodePublicKey, true);
        return this;
    }

    @Override
    public BillingManager init(@NonNull final String base64EncodePublicKey, boolean needCrossMatrix) {
        BASE_64_ENCODED_PUBLIC_KEY = base64EncodePublicKey;
        this.needCrossMatrix = needCrossMatrix;
        BillingClient.Builder builder = BillingClient.newBuilder(mApplicationContext);

        // Pending purchases are enabled on the builder before build, and this object is set to
        // receive purchase updates.
        builder.enablePendingPurchases();
        builder.setListener(this);
        mBillingClient = builder.build();

        // The latch exists before the package thread starts, so isFunctionSupport always has
        // something to wait on in cross-package mode.
        mBillingDb = new BillingDb(mApplicationContext);
        mCountDownLatch = new CountDownLatch(1);

        // Observers hear onBeginSetUp before the connection attempt; onSetUpFinished follows from
        // the connection callback.
        onBeginSetUp();

        // After a successful connection, the refresh loop starts with an immediate first query and
        // the SKU detail cache is filled from the ids registered so far.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "startServiceConnection: ");
                startAutoUpdate();
                querySkuDetailAsync();
            }
        });
        // The package list is read on a separate thread. The latch count-down and the flag let
        // isFunctionSupport block until it is ready. When cross-package checking is off the latch
        // is never released, but isFunctionSupport then never waits on it.
        if (needCrossMatrix) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mBillingPackages = BillingUtils
                            .getBillingPackages(mApplicationContext);
                    mCountDownLatch.countDown();
                    queryBillingPkgFinished = true;
                }
            }).start();
        }

        return this;

    }

    /**
     * Start a purchase flow for the given skuId. The skuId will be purchased
     * when the user complete the purchase flow.
     *
     * @param sku
     */
    @Override
    public void initiatePurchaseFlow(@NonNull final Activity activity,
                                     @NonNull final String sku, IPurchaseResponseListener purchaseResponseListener) {

        // Saves the listener, SKU and type before the flow starts so onPurchasesUpdated can route
        // the result. An id not registered through addFunction gets a null type here.
        this.mPurchaseResponseListener = purchaseResponseListener;
        String billingType = getBillingTypeById(sku);
        mCurrentSkuId = sku;
        mCurrentFunctionType = billingType;
        this.initiatePurchaseFlow(activity, sku, null, billingType);
        CallBackInfo info = new CallBackInfo();
        info.setSku(sku);
        // Observers are told the flow started as soon as the request is queued, even though the
        // billing UI may open later, after a reconnect or a detail query.
        startPurchaseFlow(info);

    }

    @Override
    public void querySkuDetailsAsync(final String type, final List<String> skuList,
                                     final ISkuDetailsResponseListener listener) {
        // Runs at once if the client is ready, otherwise after a reconnect. The listener gets the
        // client's result and list unchanged.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams
                        .newBuilder();
                paramsBuilder.setSkusList(skuList).setType(type);
                mBillingClient.querySkuDetailsAsync(paramsBuilder.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                          List<SkuDetails> skuDetailsList) {
                                listener.onSkuDetailsResponse(billingResult,
                                        skuDetailsList);
                            }
                        });
            }
        });
    }

    @Override
    public void querySkuDetailsAsync(String skuId, ISkuDetailsResponseListener listener) {
        Log.d(TAG, "querySkuDetailsAsync: ");
        List<String> list = new ArrayList<>();
        list.add(skuId);
        // Wraps the one id in a list and uses the type registered for it by addFunction.
        querySkuDetailsAsync(getBillingTypeById(skuId), list, listener);
    }

    /**
     * Every client call goes through this gate. A ready client runs the request immediately.
     * Otherwise observers get onRetrySetUp, and the request runs only if the next setup returns
     * OK; a failed setup drops it.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mBillingClient != null && mBillingClient.isReady()) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            onRetrySetUp();
            startServiceConnection(runnable);
        }
    }

    /**
     * Connecting to Google Play Store.
     */
    private void startServiceConnection(final Runnable executeQueryOnSuccess) {
        // The client can still be null here if a request arrives before init; it is then built
        // with the same settings init uses.
        if (mBillingClient == null) {

            BillingClient.Builder billingBuilder = BillingClient.newBuilder(mApplicationContext);
            billingBuilder.enablePendingPurchases();
            billingBuilder.setListener(this);
            mBillingClient = billingBuilder.build();
        }
        mBillingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int billingResponseCode = billingResult.getResponseCode();
                Log.d(TAG, "Setup finished. Response code: "
                        + billingResponseCode);
                Log.d(TAG, "DebugMessage--onBillingSetupFinished: "
                        + billingResult.getDebugMessage());
                // The pending request runs before the response code is stored and before observers
                // hear onSetUpFinished.
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {

                    if (executeQueryOnSuccess != null) {
                        executeQueryOnSuccess.run();
                    }
                }
                mBillingClientResponseCode = billingResponseCode;
                // isSubscriptionSupported asks the live client and writes a definite answer to
                // BillingDb before observers are notified.
                onSetUpFinished(isSubscriptionSupported(), billingResult);
            }

            // Nothing happens on disconnect. Later requests find the client not ready and
            // reconnect through executeServiceRequest.
            @Override
            public void onBillingServiceDisconnected() {
                // 不作处理
            }
        });
    }

    /**
     * 查询并缓存订阅和应用内商品详情
     */
    @Override
    void querySkuDetailAsync() {

        // Query Subscriptions--订阅信息的查询
        if (mSubsSkuIds != null && mSubsSkuIds.size() > 0) {
            // Uses the ids registered at the moment it runs. Functions added after this call are
            // not in the cache, and purchases for them fall back to a single-SKU query.
            SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams
                    .newBuilder();
            paramsBuilder.setSkusList(mSubsSkuIds).setType("subs");
            mBillingClient.querySkuDetailsAsync(paramsBuilder.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                      List<SkuDetails> skuDetailsList) {
                            int billingResponseCode = billingResult.getResponseCode();
                            // On a failed query the previous cache is kept unchanged.
                            if (billingResponseCode != BillingClient.BillingResponseCode.OK) {
                                return;
                            }

                            if (mSubSkuDetailsList == null) {
                                mSubSkuDetailsList = new ArrayList<>();
                            }
                            // Clearing and then adding replaces the cache with exactly the ids the
                            // service returned.
                            mSubSkuDetailsList.clear();
                            mSubSkuDetailsList.addAll(skuDetailsList);
                            Log.d(TAG, "获取订阅商品详情: size="
                                    + skuDetailsList.size());
                        }
                    });
        }

        // Query In app
        if (mInAPPSkuIds != null && mInAPPSkuIds.size() > 0) {
            SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams
                    .newBuilder();
            // Same steps as the subscription branch, using the in-app ids and the in-app cache.
            paramsBuilder.setSkusList(mInAPPSkuIds).setType("inapp");
            mBillingClient.querySkuDetailsAsync(paramsBuilder.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                      List<SkuDetails> skuDetailsList) {

                            int billingResponseCode = billingResult.getResponseCode();
                            if (billingResponseCode != BillingClient.BillingResponseCode.OK) {
                                return;
                            }

                            if (mInAppSkuDetailList == null) {
                                mInAppSkuDetailList = new ArrayList<>();
                            }
                            mInAppSkuDetailList.clear();
                            mInAppSkuDetailList.addAll(skuDetailsList);
                            Log.d(TAG, "获取应用内购买商品详情: size="
                                    + skuDetailsList.size());
                        }
                    });
        }

    }

    /**
     * 启动购买流程
     *
     * @param activity
     * @param skuId
     * @param oldSkus
     * @param billingType
     */
    public void initiatePurchaseFlow(@NonNull final Activity activity,
                                     @NonNull final String skuId, final String oldSkus,
                                     @BillingClient.SkuType final String billingType) {
        // Creating a runnable from the request to use inside the connection
        // process.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // 查询缓存
                SkuDetails skuDetails = getSkuDetailsFromCache(
                        billingType, skuId);
                // 判断缓存是否为空：否--直接启动内购操作
                if (skuDetails != null) {
                    Log.d(TAG, "商品缓存不为空，直接启动");
                    launchBillingFlow(activity, skuDetails);
                } else {// 进行一次商品查询
                    Log.d(TAG, "商品缓存为空,需要重新查询");
                    // Cache miss: query only this SKU and launch with the first detail returned. A
                    // failed or empty result launches nothing and fires no callback, so the caller
                    // hears nothing more.
                    List<String> SKUList = new ArrayList<String>();
                    SKUList.add(skuId);
                    SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams
                            .newBuilder();
                    paramsBuilder.setSkusList(SKUList).setType(billingType);
                    SkuDetailsParams params = paramsBuilder.build();

                    mBillingClient.querySkuDetailsAsync(params,
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                              List<SkuDetails> skuDetailsList) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                            && skuDetailsList != null
                                            && skuDetailsList.size() > 0) {
                                        launchBillingFlow(
                                                activity,
                                                skuDetailsList.get(0));
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * 内购的启动操作
     */
    final void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        // Only the SKU details are set; the outcome of the flow arrives later in
        // onPurchasesUpdated.
        final BillingFlowParams.Builder flowParams_order = BillingFlowParams.newBuilder();
        flowParams_order.setSkuDetails(skuDetails);
        BillingFlowParams flowParams = flowParams_order.build();
        if (mBillingClient != null) {
            mBillingClient.launchBillingFlow(activity, flowParams);
        }
    }

    /**
     * Called when setup for BillingClient finished.
     *
     * @param isSubscriptionSupported
     */
    @Override
    void onSetUpFinished(boolean isSubscriptionSupported,
                                 BillingResult billingResult) {
        // The read lock lets several notifications run at once, while addProcessCallback takes the
        // write lock to change the list. Null entries are skipped. The other notifiers below
        // follow the same pattern.
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback == null) {
                continue;
            }
            callback.onSetUpFinished(isSubscriptionSupported,
                    billingResult.getResponseCode());
        }
        mCallbackLock.readLock().unlock();
    }

    /**
     * True only when the last setup attempt ended with OK; it stays false until a setup has
     * finished.
     */
    private boolean isBillingCanUse() {
        return mBillingClientResponseCode == BillingClient.BillingResponseCode.OK;
    }

    private List<Purchase> onQueryPurchasesFinished(
            Purchase.PurchasesResult result,
            IQueryResponseListener listener) {
        // Have we been disposed of in the meantime? If so, then quit
        if (mBillingClient == null) {
            // Returns null when there is no client. Otherwise it returns the purchases that pass
            // BillingUtils.isValidPurchase with the stored public key.
            return null;
        }

        List<Purchase> purchaseList = new ArrayList<>();
        if (result != null) {
            List<Purchase> list = result.getPurchasesList();

            if (list != null) {
                for (Purchase purchaseInfo : list) {
                    // Purchases that fail the check are left out of the list, so their SKUs are
                    // recorded as not bought.
                    if (BillingUtils.isValidPurchase(
                            purchaseInfo, BASE_64_ENCODED_PUBLIC_KEY)) {
                        purchaseList.add(purchaseInfo);
                    }
                }
            }
        }

        // 更新购买信息
        updatePurchaseInfo(purchaseList);
        // The listener gets the result's own response code together with the filtered list.
        if (listener != null) {
            listener.onQueryResponse(
                    result.getResponseCode(),
                    purchaseList);
        }

        // Clearing the flag before the call makes the first completed query, whoever started it,
        // the only one that reaches onFirstQueryResponse.
        if (isFirstQuery) {
            isFirstQuery = false;
            onFirstQueryResponse(result.getResponseCode(), purchaseList);
        }
        return purchaseList;
    }

    /**
     * 查询功能支持
     *
     * @param functionName
     */
    private boolean queryFunctionSupported(String functionName) {
        boolean isSupport = false;
        // BillingDb answers first. Other packages are asked only when it says false and
        // cross-package checking is on.
        isSupport = mBillingDb.isFunctionSupported(functionName);

        if (!needCrossMatrix) {
            return isSupport;
        }
        if (!isSupport) {
            String[] projection = new String[]{functionName};
            Cursor cursor;
            // With no package list, the local answer stands.
            if (mBillingPackages == null) {
                return isSupport;
            }
            for (String pkg : mBillingPackages) {
                // The app's own package is skipped, since BillingDb already gave its answer.
                if (pkg.equals(mApplicationContext.getPackageName())) {
                    continue;
                }
                cursor = null;
                try {
                    // Each package is checked for a provider at the authority "<package>.billing".
                    // It is queried only if the resolved provider belongs to that package, with
                    // the function name as the only projected column.
                    String authority = pkg + ".billing";
                    ProviderInfo providerInfo = mApplicationContext.getPackageManager()
                            .resolveContentProvider(authority, 0);
                    if (providerInfo != null && pkg.equals(providerInfo.packageName)) {
                        cursor = mApplicationContext.getContentResolver().query(
                                Uri.parse("content://"
                                        + authority), projection,
                                null, null, null);
                    }
                } catch (Exception e) {
                    // Any exception while resolving or querying leaves the cursor null, so the
                    // BillingHelper path is tried for that package.
                    e.printStackTrace();
                }
                String from;
                if (cursor != null) {
                    // Each row overwrites isSupport, so the last row decides. Only the string
                    // "true", in any case, counts as supported; null or any other text gives
                    // false.
                    while (cursor.moveToNext()) {
                        isSupport = Boolean.valueOf(cursor
                                .getString(cursor
                                        .getColumnIndex(functionName)));
                    }
                    cursor.close();

                    from = "contentProvider";
                } else {
                    // With no cursor, BillingHelper checks the package directly.
                    isSupport = BillingHelper.isFunctionSupported(
                            mApplicationContext, pkg, functionName);
                    from = "反射";
                }
                Log.d(TAG, pkg + "包通过: " + from + "查询，结果为"
                        + isSupport);

                // The first package that reports support ends the search.
                if (isSupport) {
                    return isSupport;
                }
            }
        }
        return isSupport;
    }

    @Override
    public boolean isFunctionSupport(String functionName) {
        if (mApplicationContext == null) {
            Log.d(TAG, "mApplicationContext为空: ");
            return false;
        }
        // 跨包查询时包列表的获取尚未开始
        if (needCrossMatrix && !queryBillingPkgFinished && mCountDownLatch == null) {
            // Cross-package mode before init has no latch to wait on, so the answer is false
            // rather than a block.
            return false;
        }
        if (mBillingDb == null) {
            mBillingDb = new BillingDb(mApplicationContext);
        }
        // 等待包列表获取完成
        if (needCrossMatrix && !queryBillingPkgFinished) {
            // The caller blocks until the package thread counts down. An interrupt ends the wait,
            // and the check goes on with whatever list is set.
            try {
                mCountDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        boolean isSupport = queryFunctionSupported(functionName);
        if (!isSupport) {
            // If the function itself is unsupported, its bound functions (its BillingFunction
            // arguments) are tried in order, and any supported one makes the answer true. Example:
            // A with arguments [B, C], A false, B false, C true gives true. With no bound
            // functions the first answer stands.
            String[] bindFunctions = getBindFunction(functionName);
            if (bindFunctions != null) {
                for (String bindFunction : bindFunctions) {
                    isSupport = queryFunctionSupported(bindFunction);
                    if (isSupport) {
                        return isSupport;
                    }
                }
                return isSupport;
            }
        }
        return isSupport;
    }

    /**
     * Reads only the local BillingDb, using the given context to create it if needed; other
     * packages are not asked.
     */
    @Override
    protected boolean isFunctionSupport(Context context, String functionName) {
        if (mBillingDb == null) {
            mBillingDb = new BillingDb(
                    context);
        }
        return mBillingDb.isFunctionSupported(functionName);
    }


    @Override
    public boolean isSkuBought(String... skuIds) {
        // Returns false for a null argument or when the database does not exist yet; otherwise true
        // when any of the ids is bought.
        if (skuIds == null || mBillingDb == null) {
            return false;
        }
        // Stops at the first bought id. Example: ids (x, y) with only y marked bought returns true
        // on the second check.
        for (String skuId : skuIds) {
            if (mBillingDb.isSkuBought(skuId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSubscriptionSupported() {
        if (mBillingClient == null) {
            return false;
        }
        BillingResult billingResult = mBillingClient
                .isFeatureSupported("subscriptions");
        int responseCode = billingResult.getResponseCode();
        // Only OK, BILLING_UNAVAILABLE and FEATURE_NOT_SUPPORTED count as definite answers. Any
        // other code falls back to the in-memory value or the stored one.
        boolean resolved = false;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            mIsSubscriptionSupported = TYPE_SUBSCRIPTION_SUPPORTED;
            resolved = true;
        } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                || responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            Log.w(TAG,
                    "areSubscriptionsSupported() got an error response: "
                            + responseCode);
            mIsSubscriptionSupported = TYPE_SUBSCRIPTION_UNSUPPORTED;
            resolved = true;
        }
        if (mBillingDb == null) {
            mBillingDb = new BillingDb(mApplicationContext);
        }
        if (!resolved) {
            // An inconclusive check keeps any earlier in-memory answer. Only while the value is
            // unknown is it loaded from BillingDb, where 0 becomes unsupported.
            if (mIsSubscriptionSupported == TYPE_SUBSCRIPTION_UNKNOWN) {
                mIsSubscriptionSupported = mBillingDb
                        .getSubscriptionSupported();
                if (mIsSubscriptionSupported == 0) {
                    mIsSubscriptionSupported = TYPE_SUBSCRIPTION_UNSUPPORTED;
                }
            }
        } else {
            // Definite answers are saved so later inconclusive checks, even in a new process, can
            // reuse them.
            mBillingDb.setSubscriptionSupported(mIsSubscriptionSupported);
        }
        return mIsSubscriptionSupported == TYPE_SUBSCRIPTION_SUPPORTED;
    }

    /**
     * 开始自动更新，也就是定时调用内购查询
     */
    private void startAutoUpdate() {
        // Called from init's connection runnable; the flag keeps a second call from posting
        // another immediate update.
        if (mStarted) {
            return;
        }
        Log.d(TAG, "startAutoUpdate: ");
        mStarted = true;
        mUpdateHandle.startPeriodicUpdate();
    }

    /**
     * 停止自动更新，也就是停止定时调用内购查询
     */
    private void stopAutoUpdate() {
        // Clears the flag, so a later startAutoUpdate can begin the loop again.
        if (!mStarted) {
            return;
        }
        Log.d(TAG, "stopAutoUpdate: ");
        mStarted = false;
        mUpdateHandle.stopPeriodicUpdate();
    }

    /**
     * Query purchase inAPP、subscriber and save it .
     */
    @Override
    public void queryPurchases(final IQueryResponseListener listener) {

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {

                // Query inAPP purchase
                Purchase.PurchasesResult result1 = mBillingClient
                        .queryPurchases("inapp");
                // Subscriptions are queried only when supported. Their purchases are appended to
                // the in-app list, so result1 carries both but keeps the in-app response code. If
                // the subscription query fails, only in-app purchases are processed.
                if (isSubscriptionSupported()) {
                    Purchase.PurchasesResult result2 = mBillingClient
                            .queryPurchases("subs");
                    if (result2.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        List<Purchase> list1 = result1.getPurchasesList();
                        if (list1 != null && result2.getPurchasesList() != null) {
                            list1.addAll(result2.getPurchasesList());
                        }
                    }
                }
                onQueryPurchasesFinished(result1, listener);

            }
        });
    }

    @Override
    public void queryPurchaseHistoryAsync(final @BillingClient.SkuType String type, final IPurchaseHistoryRespnseListener listener) {
        // The listener is passed straight to the client, so its result does not touch BillingDb.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.queryPurchaseHistoryAsync(type, listener);
            }
        });
    }

    @Override
    void onFirstQueryResponse(int responseCode,
                                      List<Purchase> purchaseList) {
        // Receives the filtered purchase list from the first completed query.
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback == null) {
                continue;
            }
            callback.onFirstQueryResponse(responseCode, purchaseList);
        }
        mCallbackLock.readLock().unlock();
    }

    /**
     * Acknowledges each purchase first, then recomputes every registered function's flags from the
     * same list. The list is taken as the whole set owned, so a registered SKU missing from it is
     * stored as not bought.
     */
    private void updatePurchaseInfo(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            handlePurchase(purchase);
        }
        List<BillingFunction> fs = this.billingFunctions;
        if (fs == null) {
            return;
        }
        for (BillingFunction f : fs) {
            updateFunctionState(purchases, f);
        }
    }

    @Override
    public void consumPurchases(final String purchaseToken, final IConsumeResponseListener listener) {

        // The result goes only to the caller's listener and BillingDb is not changed here; a
        // consumed SKU's bought flag clears at the next purchase query that no longer returns it.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {

                ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
                consumeParams.setPurchaseToken(purchaseToken);

                ConsumeParams consumerParams_params = consumeParams.build();

                mBillingClient.consumeAsync(consumerParams_params,
                        listener);
            }
        });

    }

    /**
     * Handling a new purchase made by the user.
     *
     * @param purchase The new purchase.
     */
    private void handlePurchase(Purchase purchase) {
        // Purchases already acknowledged are skipped. A purchase in any state other than
        // PURCHASED, such as pending, is left for a later query that finds it purchased.
        if (purchase == null || purchase.isAcknowledged()) {
            return;
        }
        int purchaseState = purchase.getPurchaseState();
        Log.d(TAG, "purchaseState=: " + purchaseState);
        // 确认购买
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseParams.Builder acknowledgePurchaseParamsBuilder = AcknowledgePurchaseParams
                    .newBuilder();
            acknowledgePurchaseParamsBuilder.setPurchaseToken(
                    purchase.getPurchaseToken());
            Log.d(TAG, "acknowledgePurchase");
            AcknowledgePurchaseParams acknowledgePurchaseParams = acknowledgePurchaseParamsBuilder.build();
            // The acknowledgement result arrives in onAcknowledgePurchaseResponse, which only logs
            // it.
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    this);
        }
    }


    /**
     * 更新方案中函数的权限状态
     *
     * @param purchases
     * @param f
     */
    private void updateFunctionState(List<Purchase> purchases, BillingFunction f) {
        String func = f.getFunctionName();
        List<String> list = f.getAllItems();
        // Without a purchase list or an item list, nothing is written.
        if (purchases == null || list == null) {
            return;
        }

        // supported becomes true if any of the function's SKUs appears among the purchases, and
        // each SKU's own flag is written as found or not. Example: items [a, b] and purchases
        // holding b store a false, b true and the function true.
        boolean supported = false;
        boolean isOwned = false;
        for (String skuId : list) {
            isOwned = false;
            for (Purchase p : purchases) {
                if (p.getSku().equals(skuId)) {
                    isOwned = true;
                    supported = true;
                    break;
                }
            }
            mBillingDb.setSkuBought(skuId, isOwned);
        }
        mBillingDb.setFunctionSupported(func, supported);
    }

    @Override
    public BillingManager addFunction(BillingFunction f) {
        // Includes go to the in-app id list and excludes to the subscription list. A function
        // added twice is listed once, but its ids are appended again.
        mFeatureTypeLock.writeLock().lock();
        if (!billingFunctions.contains(f)) {
            billingFunctions.add(f);
        }
        if (f.getIncludes() != null) {
            mInAPPSkuIds.addAll(f.getIncludes());
        }
        if (f.getExcludes() != null) {
            mSubsSkuIds.addAll(f.getExcludes());
        }

        mFeatureTypeLock.writeLock().unlock();
        return this;
    }

    /*
     *
     * Internal call back
     */
    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

        Log.d(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getResponseCode());
    }

    /**
     * Guards mBillingCallbacks: notifiers hold the read lock while they iterate, and
     * addProcessCallback holds the write lock while it adds.
     */
    private final ReadWriteLock mCallbackLock = new ReentrantReadWriteLock();

    @Override
    void onPurchaseSuccess(CallBackInfo info) {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback == null) {
                continue;
            }
            callback.onPurchaseSuccess(info);
        }
        mCallbackLock.readLock().unlock();
    }

    @Override
    void onPurchaseFailure(CallBackInfo info) {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback == null) {
                continue;
            }
            callback.onPurchaseFailure(info);
        }
        mCallbackLock.readLock().unlock();
    }

    @Override
    void onBeginSetUp() {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback == null) {
                continue;
            }
            callback.onBeginSetUp();
        }
        mCallbackLock.readLock().unlock();
    }

    @Override
    void onRetrySetUp() {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback == null) {
                continue;
            }
            callback.onRetrySetUp();
        }
        mCallbackLock.readLock().unlock();
    }

    @Override
    void startPurchaseFlow(CallBackInfo info) {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback == null) {
                continue;
            }
            callback.startPurchaseFlow(info);
        }

        mCallbackLock.readLock().unlock();
    }


    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                   @Nullable List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        Log.d(TAG,
                "DebugMessage--onPurchasesUpdated: " + billingResult.getDebugMessage());

        // The info carries the SKU and type saved by initiatePurchaseFlow; both are null for
        // updates not started through it.
        CallBackInfo info = new CallBackInfo();
        info.setSku(mCurrentSkuId);
        info.setResponseCode(responseCode);
        info.setFunctionType(mCurrentFunctionType);

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Log.i(TAG,
                    "onPurchasesUpdated() - success - BillingResponse.OK");

            List<Purchase> purchaseList = new ArrayList<>();
            // An OK code with a null list is passed to the listener's onFailure carrying the OK
            // code.
            if (list == null) {
                if (mPurchaseResponseListener != null) {
                    mPurchaseResponseListener.onFailure(responseCode);
                }
                return;
            }
            for (Purchase purchaseInfo : list) {
                // Only purchases whose original JSON and signature verify against the public key
                // are kept.
                if (BillingUtils.verifyPurchase(
                        BASE_64_ENCODED_PUBLIC_KEY,
                        purchaseInfo.getOriginalJson(), purchaseInfo.getSignature())) {
                    purchaseList.add(purchaseInfo);
                }
            }

            // The success callback depends only on the OK code and a saved SKU, not on how many
            // purchases verified.
            if (!TextUtils.isEmpty(mCurrentSkuId)) {
                onPurchaseSuccess(info);
            }
            // Acknowledges and records only the verified purchases from this update. Registered
            // SKUs not in this list are stored as not bought until the next full query.
            updatePurchaseInfo(purchaseList);
            if(!purchaseList.isEmpty()) {

                // Only the first verified purchase goes to BillingChecker.
                BillingChecker.checkPurchase(purchaseList.get(0));
            }
            if(mPurchaseResponseListener != null) {
                mPurchaseResponseListener
                        .onPurchasesUpdated(responseCode, purchaseList);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(TAG,
                    "onPurchasesUpdated() - failure - "
                            + BillingClient.BillingResponseCode.USER_CANCELED);
            if (mPurchaseResponseListener != null) {
                mPurchaseResponseListener.onFailure(responseCode);
            }
            if (!TextUtils.isEmpty(mCurrentSkuId)) {
                onPurchaseFailure(info);
            }
        } else {
            // Handle any other error codes.
            Log.i(TAG, "onPurchasesUpdated() - failure - " + responseCode);
            if (mPurchaseResponseListener != null) {
                mPurchaseResponseListener.onFailure(responseCode);
            }
            if (!TextUtils.isEmpty(mCurrentSkuId)) {
                onPurchaseFailure(info);
            }

        }
        // Cleared after every outcome so a later update not started here is not credited to this
        // SKU or listener.
        mPurchaseResponseListener = null;
        mCurrentSkuId = null;
        mCurrentFunctionType = null;
    }

    @Override
    public BillingManager addProcessCallback(@NonNull IBillingCallback callback) {
        mCallbackLock.writeLock().lock();
        // Duplicates, by equals, are ignored.
        if (!mBillingCallbacks.contains(callback)) {
            mBillingCallbacks.add(callback);
        }
        mCallbackLock.writeLock().unlock();
        return this;
    }


    /**
     * <p>
     *     The result is a small copy of inner array object.
     * </p>
     * @return
     * The copy objects
     */
    @Override
    public @NonNull List<IBillingCallback> getProcessCallback() {
        // Copied under the read lock, so changes to the returned list do not affect the registered
        // callbacks.
        mCallbackLock.readLock().lock();
        ArrayList<IBillingCallback> result = new ArrayList<>(mBillingCallbacks);
        mCallbackLock.readLock().unlock();
        return result;
    }





    /**
     * Returns the cached detail whose SKU matches productId in the cache chosen by the type, or
     * null when the cache is empty or nothing matches.
     */
    final SkuDetails getSkuDetailsFromCache(
            String billingType, String productId) {
        if (billingType == BillingClient.SkuType.SUBS) {
            if (mSubSkuDetailsList == null
                    || mSubSkuDetailsList.size() == 0) {
                return null;
            }

            for (SkuDetails desc : mSubSkuDetailsList) {
                if (desc.getSku().equals(productId)) {
                    return desc;
                }
            }
        } else if (billingType == BillingClient.SkuType.INAPP) {
            if (mInAppSkuDetailList == null || mInAppSkuDetailList.size() == 0) {
                return null;
            }

            for (SkuDetails desc : mInAppSkuDetailList) {
                if (desc.getSku().equals(productId)) {
                    return desc;
                }
            }
        }
        return null;
    }

    /**
     * Returns INAPP if the id was registered as an include, else SUBS if it was registered as an
     * exclude, else null, which is also the result for an empty id. An id in both lists counts as
     * in-app.
     */
    private String getBillingTypeById(String productId) {

        if (TextUtils.isEmpty(productId)) {
            return null;
        }

        if (mInAPPSkuIds != null) {
            for (String id : mInAPPSkuIds) {
                if (productId.equals(id)) {
                    return BillingClient.SkuType.INAPP;
                }
            }
        }

        if (mSubsSkuIds != null) {
            for (String id : mSubsSkuIds) {
                if (productId.equals(id)) {
                    return BillingClient.SkuType.SUBS;
                }
            }
        }
        Log.e(TAG, "商品Id配置错误");
        return null;
    }

    /**
     * Returns the arguments of the first function with this name; isFunctionSupport tries them as
     * fallbacks. Null when no function matches.
     */
    private String[] getBindFunction(String id) {
        for (BillingFunction f : billingFunctions) {
            if (f.getFunctionName().equals(id)) {
                return f.getArguments();
            }
        }
        return null;
    }

    private String[] getBindFunctions(String function) {
        for (BillingFunction f : billingFunctions) {
            if (f.getFunctionName().equals(function)) {
                return f.getArguments();
            }
        }
        return null;
    }

    /**
     * 注册更新事件监听器
     *
     * @param listener
     */
    @Override
    public void registerBillingUpdatesListener(IBillingUpdateListener listener) {
        // Adds the listener only once, under its own lock.
        mBillingUpdatelistenerLock.writeLock().lock();
        if (!mBillingUpdateListeners.contains(listener)) {
            mBillingUpdateListeners.add(listener);
        }
        mBillingUpdatelistenerLock.writeLock().unlock();
    }

    /**
     * 取消注册更新事件监听器
     *
     * @param listener
     */
    @Override
    public void unregisterBillingUpdatesListener(IBillingUpdateListener listener) {
        mBillingUpdatelistenerLock.writeLock().lock();
        if (mBillingUpdateListeners.contains(listener)) {
            mBillingUpdateListeners.remove(listener);
        }
        mBillingUpdatelistenerLock.writeLock().unlock();
    }

    /**
     * Separate from mCallbackLock, so update-listener registration never waits on callback
     * notification.
     */
    private ReadWriteLock mBillingUpdatelistenerLock = new ReentrantReadWriteLock();
}
