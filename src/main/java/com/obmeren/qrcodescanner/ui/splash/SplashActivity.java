/*
 * Acts as the launch screen. It shows PrivacyFragment while the start-page flag is set and
 * LoadingFragment otherwise, and in both cases requests an interstitial whose placement depends on
 * firstOpen. The fragments call proceed when their wait ends. proceed shows a loaded ad only while
 * the activity is resumed; otherwise it opens MainActivity. SplashAdListener stores the ad here
 * and opens MainActivity when it closes. onResume and onPause keep the resumed flag up to date.
 */
package com.obmeren.qrcodescanner.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;
import com.obmeren.qrcodescanner.stats.EventReporter;
import com.obmeren.qrcodescanner.prefs.ScannerPrefs;
import com.obmeren.qrcodescanner.ui.main.MainActivity;

import dhy.qrcodescanner.R;

public class SplashActivity extends FragmentActivity implements SplashCallback {

  /**
   * Read once in onCreate. PrivacyFragment later clears the preference, but this field keeps its
   * value for the life of this activity.
   */
  boolean firstOpen;
  //ADS
  private AmberInterstitialManager interstitialManager;
  AmberInterstitialAd interstitialAd;
  private boolean resumed;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.layout_activity_splash);
    firstOpen = ScannerPrefs.isStartPageVisible(this);
    //show the first open page
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    if (firstOpen) {
      fragmentTransaction.replace(R.id.container, PrivacyFragment.newInstance(),
          PrivacyFragment.class.getSimpleName()).commit();
    } else {
      fragmentTransaction.replace(R.id.container, LoadingFragment.newInstance(false),
          LoadingFragment.class.getSimpleName()).commit();
    }
    //request the interstitial ad
    loadInterstitialAd();
  }

  final void openMainActivity() {
    finish();
    startActivity(new Intent(this, MainActivity.class));
  }


  private void loadInterstitialAd() {
    String posIdInterstitial = firstOpen ? getString(R.string.ads_interstitial_first_Open_two)
        : getString(R.string.ads_interstitial_Open);
    interstitialManager = new AmberInterstitialManager(this, getString(R.string.ads_appid),
        posIdInterstitial, new SplashAdListener(this));
    interstitialManager.requestAd();
    if (firstOpen) {
      EventReporter.reportEvent(this, "adpv_first_open_2nd");
      EventReporter.reportEvent(this, "QR_GuidePage_2nd_request");
    } else {
      EventReporter.reportEvent(this, "app_open");
      EventReporter.reportEvent(this, "adpv_app_open");
      EventReporter.reportEvent(this, "QR_StartPage_request");
    }
  }

  @Override
  public void proceed() {
    // When the activity is paused no ad is shown and MainActivity opens straight away.
    if (resumed) {
      if (null != interstitialManager) {
        interstitialManager.returnAdImmediately();
      }
      if (null != interstitialAd && interstitialAd.isAdLoad()) {
        interstitialAd.showAd();
        // Cleared after showing so that a later proceed cannot show the same ad again. Closing the
        // ad opens MainActivity through SplashAdListener.
        interstitialAd = null;
      } else {
        openMainActivity();
      }
    } else {
      openMainActivity();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (null != interstitialManager) {
      interstitialManager.destroy();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override protected void onResume() {
    super.onResume();
    resumed = true;
  }
}
