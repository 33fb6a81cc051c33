/*
 * Base activity that sets the subclass layout and calls initViews and then initData. If the layout
 * has an adContainer view, it requests one banner ad through the SDK manager, with a
 * BannerAdListener that fills that container. The manager is destroyed along with the activity.
 */
package com.obmeren.qrcodescanner.base;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dorroto.sdk.amberadsdk.manager.AmberBannerManager;
import com.obmeren.qrcodescanner.stats.EventReporter;

import dhy.qrcodescanner.R;

public abstract class BaseActivity extends AppCompatActivity {

    RelativeLayout adContainer;
    private boolean canRequestAd = true;
    private AmberBannerManager bannerManager;

    public abstract void initData();

    public abstract void initViews();

    public abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
        // The lookup runs after both init hooks, so subclasses cannot rely on adContainer inside
        // initViews or initData.
        adContainer = findViewById(R.id.adContainer);
        if (adContainer != null) {
            loadBannerAd();
        }
    }

    public void loadBannerAd() {
        // The banner is requested only once per activity
        if(!canRequestAd) {
            return;
        }
        // The flag is cleared before the request, so any later call returns early even if this
        // request fails.
        canRequestAd = false;
        bannerManager = new AmberBannerManager(this, "60157", "24732", new BannerAdListener(this), 1001);
        bannerManager.requestAd();
        EventReporter.reportEvent(this, "QR_Banner_request");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager stays null when the layout had no adContainer, because then no ad was
        // requested.
        if (bannerManager != null) {
            bannerManager.destroy();
        }
    }
}
