/*
 * Application subclass that, in onCreate, sets up global config, Firebase and Facebook event
 * reporting, privacy consent, billing products, first-launch bookkeeping, the ad SDK, update
 * recovery, the greenDAO history database and usage reporting, in that order. It publishes itself
 * through the static getInstance once onCreate runs. Other classes reach the database through
 * getDaoSession, which rebuilds the session on demand if it is still null. getExecutor hands out
 * one shared cached thread pool, created on the first call.
 */
package com.obmeren.qrcodescanner;

import androidx.multidex.MultiDexApplication;

import com.renrafen.lib.appusage.AppUseInfo;
import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.billing.function.BillingFunction;
import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.config.domain.AmberDomainConfig;
import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.statistical.facebook.FacebookEvent;
import com.renrafen.lib.statistical.firebase.FirebaseEvent;
import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.renrafen.lib.update.AppUpdateRecoverManager;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.facebook.FacebookAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.mopub.MoPubAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.pubnative.PubNativeAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.smaato.SmaatoAdPlatformCreator;
import com.obmeren.qrcodescanner.stats.EventReporter;
import com.obmeren.qrcodescanner.history.HistoryDbHelper;
import com.obmeren.qrcodescanner.prefs.ScannerPrefs;
import com.obmeren.qrcodescanner.util.IntentUtil;

import dhy.qrcodescanner.R;
import dhy.qrcodescanner.dao.DaoMaster;
import dhy.qrcodescanner.dao.DaoSession;

import org.greenrobot.greendao.database.Database;

import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppContext extends MultiDexApplication {
    /**
     * Assigned in onCreate, so getInstance returns null until the platform has created the
     * application; HistoryQuery depends on it being set.
     */
    private static AppContext instance;
    private DaoSession daoSession;
    private Executor executor;

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Opens qr_scanner.db for writing and keeps one session; getDaoSession repeats the same steps
     * with the same file name, so both paths use one database.
     */
    private void initDatabase() {
        HistoryDbHelper helper = new HistoryDbHelper(this, "qr_scanner.db");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }


    private void initPrivacy() {
        PrivacyManager privacyManager = PrivacyManager.getInstance();
        privacyManager.init(AppContext.this)
                .setIconRes(R.mipmap.ic_launcher)
                .setNameRes(com.renrafen.lib.R.string.app_name)
                .setPrivacyLevel(this, PrivacyManager.LEVEL_CONSENT_BY_USE)
                .setPrivacyUrl(getString(R.string.privacy_url))
                .setTermsOfUse(getString(R.string.terms_url));
    }

    /**
     * Registers the purchase screen's products: the lifetime purchase as the in-app product, the
     * monthly plan as the subscription.
     */
    private void initBilling() {
        BillingManager.getInstance().addFunction(new BillingFunction("premium")
                .addInclude("lifetime")
                .addExclude("sub_1_month"));
    }

    private void startUpdateRecover() {
        AppUpdateRecoverManager.getInstance().startWork();
    }

    /**
     * Only when the stored first-open value is negative does it report first_open_time, mark this
     * as the first launch and store a value of 0 or 1; the flag then goes to
     * IntentUtil.logSettings.
     */
    private void initFirstLaunch() {
        boolean firLaunch = false;
        if (ScannerPrefs.getFirstOpenValue(this) < 0) {
            EventReporter.reportEvent(this, "first_open_time");
            firLaunch = true;
            // nextInt(2) yields 0 or 1, both non-negative, so this branch does not run again while
            // the preference persists.
            ScannerPrefs.setFirstOpenValue(this, new Random().nextInt(2));
        }
        // Checked separately from the value above, so the timestamp is written once and is not
        // overwritten on later launches.
        if (ScannerPrefs.getFirstOpenTime(this) < 0) {
            ScannerPrefs.setFirstOpenTime(this, System.currentTimeMillis());
        }
        IntentUtil.logSettings(this, firLaunch);
    }

    private void initStatistics() {
        // 谷歌上报
        FirebaseEvent firebaseEvent = FirebaseEvent.getInstance();
        // AppEventController.shouldSendEvent returns true, so no Firebase event is filtered out.
        firebaseEvent.setEventController(new AppEventController(this));
        StatisticalManager.getInstance().addEventAble(firebaseEvent);
        // facebook上报
        FacebookEvent facebookEvent = FacebookEvent.getInstance();
        facebookEvent.setAppId(getString(R.string.facebook_app_id));
        StatisticalManager.getInstance().addEventAble(facebookEvent);
        FacebookEvent.getInstance().activateApp();
    }

    private void initAppUsage() {
        // -7 * 60 * 60 * 1000 = -25,200,000 ms, a fixed UTC−7 offset.
        AppUseInfo.getInstance().setDefaultZoneOffset(-7 * 60 * 60 * 1000L);
        AppUseInfo.getInstance().setActiveReportController(new int[]{2, 8, 15, 31});
        AppUseInfo.getInstance().startWork(new String[]{"daily_active", "daily_report"});
        AppUseInfo.getInstance().sendReferrer();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Global configuration and its domain config are set before every other setup call and
        // before instance is published.
        GlobalConfig.getInstance().init(this);
        GlobalConfig.getInstance().setDomainConfig(new AmberDomainConfig());
        instance = this;
        initStatistics();
        initPrivacy();
        initBilling();
        initFirstLaunch();
        initAds();
        startUpdateRecover();
        // The database is opened after the ad and update setup; code that reaches getDaoSession
        // earlier still gets a session through its lazy fallback.
        initDatabase();

        initAppUsage();
    }

    /**
     * Creates the session on demand when initDatabase has not run yet; unlike getExecutor, it is
     * not synchronized.
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            HistoryDbHelper helper = new HistoryDbHelper(this, "qr_scanner.db");
            Database db = helper.getWritableDb();
            daoSession = new DaoMaster(db).newSession();
        }
        return daoSession;
    }

    /**
     * Builds the ad SDK config from the ads_appid string, registers five ad platform creators and
     * initialises the SDK singleton that AdCacheManager later requests ads through.
     */
    public void initAds() {


        AmberAdSdk.InitialConfig config = new AmberAdSdk.InitialConfig
                .Builder(getString(R.string.ads_appid), true)
                .addAdPlatform(new AdMobAdPlatformCreator())
                .addAdPlatform(new FacebookAdPlatformCreator())
                .addAdPlatform(new MoPubAdPlatformCreator())
                .addAdPlatform(new SmaatoAdPlatformCreator())
                .addAdPlatform(new PubNativeAdPlatformCreator())
                .build();

        AmberAdSdk.getInstance().initSDK(config);

    }

    /**
     * Synchronized so that concurrent first calls create only one pool; the cached pool starts
     * threads on demand and reuses idle ones.
     */
    public synchronized Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
