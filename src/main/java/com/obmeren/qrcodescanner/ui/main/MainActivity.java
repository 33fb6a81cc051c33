/*
 * Hosts the main five-page screen: favorites, history, scan, create and settings fragments in a
 * swipe pager tied to a bottom tab bar, opening on the scan page. initViews builds the fragment
 * list that MainPagerAdapter reads by index, so its order must match the title and icon arrays. A
 * MainLaunchHandler is created before super.onCreate. It handles the launch intent and each later
 * onNewIntent, either opening a share result or passing a source string to the scan fragment
 * through onFromSelected. Edit mode in the two list pages locks swiping, and while the toolbar is
 * visible the back key leaves edit mode. EventBus events reload or show the back interstitial, and
 * a payment jumps to the create page.
 */
package com.obmeren.qrcodescanner.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obmeren.qrcodescanner.ads.AdCacheManager;
import com.obmeren.qrcodescanner.base.BaseActivity;
import com.obmeren.qrcodescanner.event.ReloadInterstitialEvent;
import com.obmeren.qrcodescanner.event.ResultBackEvent;
import com.obmeren.qrcodescanner.stats.EventReporter;
import com.obmeren.qrcodescanner.ui.billing.PaymentSuccessEvent;
import com.obmeren.qrcodescanner.ui.SettingsFragment;
import com.obmeren.qrcodescanner.ui.camera.ScanFragment;
import com.obmeren.qrcodescanner.ui.create.CreateFragment;
import com.obmeren.qrcodescanner.ui.history.HistoryFragment;
import com.obmeren.qrcodescanner.view.NoScrollViewPager;

import dhy.qrcodescanner.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements HistoryFragment.HistoryFragmentListener, FromSourceListener {

    /**
     * Package-visible pager whose setNoScroll switch is toggled by the edit-mode callbacks below.
     */
    NoScrollViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Entry i of tabTitles and tabIcons labels tab i, so both arrays follow the fragment order
     * built in initViews: 0 favorites, 1 history, 2 scan, 3 create, 4 settings.
     */
    private final int[] tabTitles = new int[]{R.string.title_favorites, R.string.title_history, R.string.title_scan,
            R.string.title_create, R.string.title_settings};
    private final int[] tabIcons = new int[]{R.drawable.bg_home_favorite, R.drawable.bg_home_history, R.drawable.bg_home_scan,
            R.drawable.bg_home_create, R.drawable.bg_home_settings};
    private Toolbar toolbar;
    /**
     * Read directly by MainPagerAdapter for its count and items; it is filled once in initViews
     * and must be complete before setupViewPager attaches the adapter.
     */
    List<Fragment> fragments;
    private HistoryFragment historyFragment;
    private HistoryFragment favoritesFragment;
    private ScanFragment scanFragment;
    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tabLayout = findViewById(R.id.main_tablayout);
        viewPager = findViewById(R.id.main_vp);
        // Keeps pages up to three positions away alive, so from the scan page at index 2 every
        // other page is in range.
        viewPager.setOffscreenPageLimit(3);
        fragments = new ArrayList<>();
        // The true instance is stored at index 1 and the false one at index 0; onBackPressed
        // relies on that mapping to pick which list leaves edit mode.
        historyFragment = HistoryFragment.newInstance(true);
        favoritesFragment = HistoryFragment.newInstance(false);
        scanFragment = new ScanFragment();
        // Both list fragments report edit-mode changes back to this activity, which locks or
        // unlocks swiping.
        favoritesFragment.setEditModeListener(this);
        historyFragment.setEditModeListener(this);
        fragments.add(favoritesFragment);
        fragments.add(historyFragment);
        fragments.add(scanFragment);
        fragments.add(new CreateFragment());
        fragments.add(new SettingsFragment());
        setupViewPager();
    }

    @Override
    public void initData() {
        // Preloads a native ad and the back interstitial; the interstitial is loaded again on
        // ReloadInterstitialEvent, or when a ResultBackEvent finds it not ready.
        AdCacheManager.getInstance().loadNativeAd(this);
        AdCacheManager.getInstance().loadInterstitial(this, R.string.ads_interstitial_back, false);
    }

    @Override
    public void onBackPressed() {
        // A visible toolbar marks edit mode, so back only hides it and leaves edit mode on the
        // current list page, consuming the press; on pages 2 to 4 it just hides the toolbar.
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            if(viewPager.getCurrentItem() ==1){
                historyFragment.exitEditMode();
            }else if(viewPager.getCurrentItem() ==0){
                favoritesFragment.exitEditMode();
            }
            return;
        }
        super.onBackPressed();
    }

    private void setupViewPager() {
        // The adapter must be set before setupWithViewPager so the tab layout creates one tab per
        // page, which setupTabs then decorates.
        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.bg_navgation));
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
        setupTabs(tabLayout, tabTitles, tabIcons);
        // Index 2 is the scan page, the start page; onNewIntent also returns to it.
        viewPager.setCurrentItem(2);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }
    /**
     * Set in onCreate before super.onCreate; onNewIntent null-checks it before use.
     */
    MainLaunchHandler launchHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so it exists before the base activity's setup runs; its
        // constructor also reads and clears the stored first-scan-open flag.
        launchHandler = new MainLaunchHandler(this, this);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the @Subscribe handlers below run on the
        // main thread.
        EventBus.getDefault().register(this);
        // Acts on the launching intent after registration, so a shared text or a "from" extra is
        // handled at startup.
        launchHandler.handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Also asks the ad cache to destroy its ads once this screen is gone.
        AdCacheManager.getInstance().destroyAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadInterstitialEvent event){
        AdCacheManager.getInstance().loadInterstitial(this, R.string.ads_interstitial_back, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResultBackEvent event){
        EventReporter.reportEvent(this,"adpv_result_back");
        if(AdCacheManager.getInstance().canShowInterstitial(R.string.ads_interstitial_back)){
            AdCacheManager.getInstance().showInterstitial(R.string.ads_interstitial_back);
        }else {
            AdCacheManager.getInstance().loadInterstitial(this, R.string.ads_interstitial_back, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaymentSuccessEvent event){
        // Index 3 is the create page.
        viewPager.setCurrentItem(3);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which the handler then reads after the
        // pager has returned to the scan page.
        setIntent(intent);
        viewPager.setCurrentItem(2);
        if (launchHandler != null) {
            launchHandler.handleIntent(getIntent());
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * Replaces each tab's view with the custom item layout and fills its text and icon from the
     * arrays at the same index; the arrays need at least as many entries as there are tabs, here
     * five.
     */
    private void setupTabs(TabLayout tabLayout, int[] tabTitles, int[] tabIcons) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Inflated with a null parent, so layout params on the item layout's root are not
            // applied.
            View tab = LayoutInflater.from(this).inflate(R.layout.tab_bottom_item_view, null);
            tabLayout.getTabAt(i).setCustomView(tab);
            ((TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).setText(tabTitles[i]);
            ((ImageView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.img_tab)).
                    setImageDrawable(getResources().getDrawable(tabIcons[i]));
        }
    }

    @Override
    public void onEditModeEnter() {
        // Stops page swiping while a list is in edit mode; onEditModeExit turns it back on.
        viewPager.setNoScroll(true);
    }

    @Override
    public void onEditModeExit() {
        viewPager.setNoScroll(false);
    }


    @Override
    public void onFromSelected(String from) {
        // Receives the non-empty "from" extra found by the launch handler and hands it to the scan
        // fragment.
        scanFragment.setScanSource(from);
    }
}
