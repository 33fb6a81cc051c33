/*
 * Shows the first-open guide page. It displays the agreement sentence with tappable privacy and
 * terms links and starts loading a guide interstitial when the views are set up. On Start it
 * records the consent choice and, on Android 6 and above, asks for camera permission. It then
 * either shows the loaded ad or replaces itself with a first-open LoadingFragment. GuideAdListener
 * writes interstitialAd, hides locationView and calls goToLoadingFragment when the ad closes, so a
 * shown ad and a missing ad end on the same loading page. A permission result, granted or denied,
 * also continues to that step.
 */
package com.obmeren.qrcodescanner.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;
import com.obmeren.qrcodescanner.base.BaseFragment;
import com.obmeren.qrcodescanner.stats.EventReporter;
import com.obmeren.qrcodescanner.prefs.ScannerPrefs;

import dhy.qrcodescanner.R;

import java.util.HashMap;

public class PrivacyFragment extends BaseFragment {

    /**
     * Hidden by GuideAdListener when the interstitial is shown.
     */
    View locationView;
    /**
     * Set by GuideAdListener.onAdLoaded and cleared right after showAd, so one ad is shown at most
     * once.
     */
    AmberInterstitialAd interstitialAd;
    private AmberInterstitialManager interstitialManager;

    private boolean hasCameraPermission() {
        return PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
            == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * The manager is kept so that proceedAfterAd can call returnAdImmediately on it before
     * checking for a loaded ad.
     */
    private void loadAd() {
        interstitialManager =
            new AmberInterstitialManager(getActivity(), hostContext.getString(R.string.ads_appid), hostContext.getString(R.string.ads_interstitial_first_Open_one),
                new GuideAdListener(this));
        interstitialManager.requestAd();
        EventReporter.reportEvent(hostContext, "adpv_first_open_1st");
        EventReporter.reportEvent(hostContext, "QR_GuidePage_1st_request");
    }

    /**
     * commitAllowingStateLoss lets the replace go through even after the activity has saved its
     * state, for example when the ad's close callback arrives. In that case the change may not be
     * restored if the activity is recreated.
     */
    final void goToLoadingFragment() {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,
            LoadingFragment.newInstance(true), LoadingFragment.class.getSimpleName())
            .commitAllowingStateLoss();
    }

    final void onStartClick() {
        // Clearing this flag makes the next launch of SplashActivity read firstOpen as false and
        // open LoadingFragment directly.
        ScannerPrefs.setStartPageVisible(hostContext, false);
        HashMap<String, String> hashMap = new HashMap<>();
        boolean permission =
            PrivacyManager.getInstance().isUserAgreeAuthorizeDataCollection(hostContext);
        String privacy_grant = permission ? "agree" : "disagree";
        hashMap.put("privacy_grant", privacy_grant);
        EventReporter.reportEventWithMap(hostContext, "start_click", hashMap);
        // Runtime permission exists only from API 23; below that the install-time grant applies.
        // After requesting, the flow stops here and resumes in onRequestPermissionsResult with
        // code 1001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasCameraPermission()) {
            requestPermissions(new String[] { Manifest.permission.CAMERA }, 1001);
            return;
        }
        proceedAfterAd();
    }

    /**
     * Shows the loaded guide ad if there is one; its close callback then opens the loading page.
     * Otherwise it opens the loading page directly.
     */
    private void proceedAfterAd() {
        if (null != interstitialManager) {
            interstitialManager.returnAdImmediately();
        }
        if (null != interstitialAd && interstitialAd.isAdLoad()) {
            interstitialAd.showAd();
            interstitialAd = null;
        } else {
            goToLoadingFragment();
        }
    }

    public static PrivacyFragment newInstance() {
        Bundle args = new Bundle();
        PrivacyFragment fragment = new PrivacyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onRequestPermissionsResult(int requestCode,
        @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checked against the current grant rather than grantResults, so the event fires whenever
        // the camera is allowed at this point.
        if (hasCameraPermission()) {
            EventReporter.reportEvent(hostContext, "permission_photo_get");
        }
        // Continues whether the permission was granted or denied.
        if (requestCode == 1001) {
            proceedAfterAd();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPrivacyText(view);
    }

    /**
     * A link span: true opens the privacy dialog and false opens the terms dialog. The context is
     * cast to Activity on click, so it must be an activity.
     */
    private static class PrivacySpan extends ClickableSpan {
        private Context context;
        private boolean showPrivacy;

        PrivacySpan(Context context, boolean showPrivacy) {
            this.context = context;
            this.showPrivacy = showPrivacy;
        }

        @Override public void onClick(@NonNull View widget) {
            if (showPrivacy) {
                PrivacyManager.getInstance().showDescOfPrivacyDialog((Activity) context, null);
            } else {
                PrivacyManager.getInstance().showDescOfTermsDialog((Activity) context, null);
            }
        }

        @Override public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Links are drawn in the accent colour and underlined.
            ds.setColor(context.getResources().getColor(R.color.colorAccent));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Inserts both link texts into the agreement sentence, then puts a span over the first
     * occurrence of each. Both texts must appear in the formatted sentence, because indexOf
     * returns -1 otherwise.
     */
    private void setupPrivacyText(View view) {
        TextView textView = view.findViewById(R.id.location_tv_privacy);
        Button startButton = view.findViewById(R.id.location_btn_request);
        Resources resources = getResources();
        String privacyString = resources.getString(R.string.about_rights_2);
        String termsString = resources.getString(R.string.about_rights_4);
        String fullText = resources.getString(R.string._privacy_agree_by_start, privacyString,
            termsString);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(fullText);
        int indexOfPrivacy = fullText.indexOf(privacyString);
        builder.setSpan(new PrivacySpan(getActivity(), true), indexOfPrivacy,
            indexOfPrivacy + privacyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int indexOfTerms = fullText.indexOf(termsString);
        builder.setSpan(new PrivacySpan(getContext(), false), indexOfTerms,
            indexOfTerms + termsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
        startButton.setOnClickListener(new StartClickListener(this));
    }

    @Override
    protected void initViews(View view) {
        locationView = view.findViewById(R.id.include_location);
        // Requesting the ad here gives it time to load while the user reads the page.
        loadAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_privacy;
    }
}
