/*
 * Drives the app's ad cache manager through a real activity under Robolectric: banners placed in a
 * screen's ad container, fallback to the next ad platform when one fails, interstitial load, show
 * and close, native ad binding, teardown, and rewarded-video listeners. Ad callbacks arrive as
 * tasks posted to the main looper, so each test runs idle() before checking results. The manager
 * is a process-wide singleton, so setUp clears it, and the test subscribes to the default EventBus
 * to count the reload requests the app posts after an interstitial closes.
 */
package com.obmeren.qrcodescanner.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.listener.delegate.SimpleAdListenerDelegate;
import com.dorroto.sdk.amberadsdk.mopub.reward.MoPubRewardVideoAd;
import com.obmeren.qrcodescanner.event.ReloadInterstitialEvent;
import com.obmeren.qrcodescanner.ui.AboutActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import adstub.AdPlaceholderActivity;
import dhy.qrcodescanner.R;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The same instance in every test; its loads and cached interstitial outlive a single test
     * unless setUp clears them.
     */
    private final AdCacheManager cache = AdCacheManager.getInstance();
    private int reloads;

    @Subscribe
    public void onReload(ReloadInterstitialEvent event) {
        // Counted by the interstitial test, which expects exactly one reload after a single close.
        reloads++;
    }

    @Before
    public void setUp() {
        // Destroys ads left by an earlier test and drops the cached interstitial, so the null
        // checks below start from nothing.
        cache.destroyAll();
        cache.interstitialCache = null;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this, the shared default bus would keep delivering reload events to this
        // finished test instance.
        EventBus.getDefault().unregister(this);
    }

    private static void idle() {
        // Runs every task posted to the main looper so far, which is when pending ad loads report
        // success or failure.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the first platform fails to load, which the fallback tests rely
        // on.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private static ViewGroup bannerOf(Activity activity) {
        // Idles first so the banner has been added; the container must then hold exactly one
        // child, which is returned.
        idle();
        ViewGroup container = activity.findViewById(R.id.adContainer);
        assertEquals(1, container.getChildCount());
        return (ViewGroup) container.getChildAt(0);
    }

    @Test
    public void bannerFillsTheAdContainer() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ViewGroup banner = bannerOf(activity);
        // Online, the first platform's view fills the container.
        assertEquals("com.mopub.mobileads.MoPubView", banner.getClass().getName());
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void whenTheFirstPlatformFailsTheNextServes() {
        goOffline();
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Offline, the container holds the next platform's view instead, so the failure moved the
        // request down the list.
        assertEquals("com.smaato.soma.BannerView", bannerOf(activity).getClass().getName());
    }

    @Test
    public void interstitialLoadsShowsAndItsCloseReachesTheApp() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        cache.loadInterstitial(activity, R.string.ads_interstitial_back, false);
        // Loading is asynchronous: nothing can be shown until the looper runs the load callback.
        assertFalse(cache.canShowInterstitial(R.string.ads_interstitial_back));
        idle();
        assertTrue(cache.canShowInterstitial(R.string.ads_interstitial_back));

        cache.showInterstitial(R.string.ads_interstitial_back);
        // Showing opens the ad screen as an activity, which Robolectric records rather than
        // launches, so the test builds it from that intent and closes it with back and destroy.
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdPlaceholderActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<AdPlaceholderActivity> ad = Robolectric.buildActivity(AdPlaceholderActivity.class, shown).setup();
        ad.get().onBackPressed();
        ad.destroy();

        // The close must post exactly one ReloadInterstitialEvent.
        assertEquals(1, reloads);
    }

    @Test
    public void whenEveryPlatformFailsTheAppHearsTheError() {
        goOffline();
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // With every platform failing offline, the manager clears its interstitial cache entry,
        // which is how the failure becomes visible to the app.
        cache.loadInterstitial(activity, R.string.ads_interstitial_first_Open_one, true);
        idle();
        assertNull(cache.interstitialCache);
    }

    @Test
    public void nativeAdViewComesBackWithTheAdBound() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        cache.loadNativeAd(activity);
        idle();

        View view = cache.getNativeAdView(activity);
        assertEquals("Ad mopub-native-result", ((TextView) view.findViewById(R.id.tv_head_line)).getText().toString());
        assertEquals("Sponsored by ad unit mopub-native-result", ((TextView) view.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("Learn more", ((TextView) view.findViewById(R.id.btn_ad_learn_more)).getText().toString());
    }

    @Test
    public void destroyStopsTheCallbacks() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        cache.loadInterstitial(activity, R.string.ads_interstitial_back, true);
        // Destroying before the looper runs the load leaves the cache entry in place but with no
        // ad, so a late load callback did not attach one.
        cache.destroyAll();
        idle();
        assertNull(cache.interstitialCache.getAd());
    }

    @Test
    public void rewardedAdsKeepTheirEventsWhenAnotherUnitFailsOrCloses() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Runs the activity's own posted startup tasks first, so only the rewarded ads' callbacks
        // land in the list.
        idle();
        List<String> events = new ArrayList<>();
        // One listener shared by all three ads records every callback in order, so the list shows
        // whether an event from one unit was lost or credited to another.
        SimpleAdListenerDelegate listener = new SimpleAdListenerDelegate() {
            @Override
            public void onAdLoadSuccess(IAd ad) {
                events.add("loaded " + ad.getSdkPlacementId());
            }

            @Override
            public void onAdLoadFailure(AdError error) {
                events.add("failed");
            }

            @Override
            public void onAdClosed(IAd ad) {
                events.add("closed " + ad.getSdkPlacementId());
            }
        };
        MoPubRewardVideoAd[] ads = new MoPubRewardVideoAd[3];
        String[] units = {"", "unit-a", "unit-b"};
        for (int i = 0; i < 3; i++) {
            ads[i] = new MoPubRewardVideoAd(activity, i, 1, "app", "reward", "", units[i],
                    new WeakReference<>(activity), listener);
        }
        // The first ad is loaded and settled alone, so its failure is the first entry; the other
        // two then load together and are shown one after the other.
        ads[0].loadAd();
        idle();
        ads[1].loadAd();
        ads[2].loadAd();
        idle();
        ads[1].showAd();
        ads[2].showAd();
        // Each unit keeps its own load and close events even after another unit failed or closed.
        assertEquals(List.of("failed", "loaded unit-a", "loaded unit-b", "closed unit-a", "closed unit-b"), events);
    }
}
