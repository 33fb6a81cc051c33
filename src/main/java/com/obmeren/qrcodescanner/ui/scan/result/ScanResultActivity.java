/*
 * Shows one scanned result passed in as a HistoryBean extra: its type icon and label, the text, a
 * favorite toggle, and actions to copy or hand on the text, share or save the code image, and
 * preview it full screen. ResultActions is given the history item and this activity as its bitmap
 * listener; the code image it is asked for arrives through onBitmapReady and is kept for saving,
 * sharing and preview. Arriving from a scan plays the success animation, the feedback and an
 * auto-copy. Other entries hide the animation and place the bottom layout directly. Storage
 * actions first check write permission, tagging requests 1 to 3 so the grant callback finishes the
 * right action.
 */
package com.obmeren.qrcodescanner.ui.scan.result;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.renrafen.lib.tools.ToolUtils;
import com.obmeren.qrcodescanner.ads.AdCacheManager;
import com.obmeren.qrcodescanner.base.BaseActivity;
import com.obmeren.qrcodescanner.bean.HistoryBean;
import com.obmeren.qrcodescanner.bean.ScannerType;
import com.obmeren.qrcodescanner.dialog.FullScreenPreviewDialog;
import com.obmeren.qrcodescanner.stats.EventReporter;
import com.obmeren.qrcodescanner.util.IntentUtil;

import dhy.qrcodescanner.R;

public class ScanResultActivity extends BaseActivity implements View.OnClickListener, BitmapListener {

    private ImageView resultImage;
    private ImageView collectIcon;
    private TextView contentTitle;
    private TextView resultText;
    private LinearLayout copyLayout;
    private LinearLayout collectLayout;
    private LinearLayout webSearchLayout;
    private LinearLayout shareLayout;
    private Toolbar toolbar;
    /**
     * Parcelable from the "scanHistory" extra; it can be null, which is why the text and favorite
     * actions check it first.
     */
    private HistoryBean history;
    /**
     * Created in initData with this activity as its BitmapListener; copy, text sharing, history
     * updates, auto-copy and code generation go through it.
     */
    private ResultActions presenter;
    /**
     * True only when start was called with fromScan; selects the animated path with feedback and
     * auto-copy.
     */
    private boolean fromScan;
    private FrameLayout nativeAdContainer;
    private LottieAnimationView successAnimation;
    private TextView stateText;
    private LinearLayout bottomLayout;
    /**
     * Supplies the beep and vibration played once on the scan path; its player is released in
     * onPause.
     */
    private ScanBeeper beeper;
    private String from;
    /**
     * Null until onBitmapReady delivers a non-null bitmap; save, share and preview use whatever it
     * holds at the moment of the tap.
     */
    private Bitmap qrBitmap;
    /**
     * from and typeFrom are labels from the start extras and appear here only as analytics
     * parameters.
     */
    private String typeFrom;
    private RelativeLayout saveLayout;
    private RelativeLayout previewLayout;
    /**
     * Kept so a grant for request 3 can dismiss the dialog that asked for it.
     */
    private FullScreenPreviewDialog previewDialog;

    /**
     * Saves at once when write permission is already granted; otherwise it asks with request code
     * 1, and the save happens in onRequestPermissionsResult if the user grants it.
     */
    private void requestSaveWithPermission() {
        if (ContextCompat.checkSelfPermission(getBaseContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            IntentUtil.saveImage(this,qrBitmap);
        }
    }

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar_scan_result);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Toolbar navigation closes this screen.
        toolbar.setNavigationOnClickListener(v -> finish());
        collectIcon = findViewById(R.id.img_collect);
        copyLayout = findViewById(R.id.ll_copy_layout);
        saveLayout = findViewById(R.id.rl_save_layout);
        previewLayout = findViewById(R.id.rl_preview_layout);
        collectLayout = findViewById(R.id.ll_collect_layout);
        webSearchLayout = findViewById(R.id.ll_websearch_layout);
        shareLayout = findViewById(R.id.ll_share_layout);
        copyLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        webSearchLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        previewLayout.setOnClickListener(this);
        resultImage = findViewById(R.id.img_scan_result);
        contentTitle = findViewById(R.id.tv_scan_content);
        resultText = findViewById(R.id.tv_scan_result);
        stateText = findViewById(R.id.tv_state);
        bottomLayout = findViewById(R.id.scan_bottom_layout);
        successAnimation = findViewById(R.id.lottie_scan_success);
        nativeAdContainer = findViewById(R.id.ad_native_scanner_result);
        // Loaded from an asset by name; it is only played on the fromScan path in initData.
        successAnimation.setAnimation("scan_finish_anim.json");
        successAnimation.enableMergePathsForKitKatAndAbove(true);
        successAnimation.addAnimatorListener(new SuccessAnimatorListener(this));
    }

    @Override
    public void initData() {
        // The extra keys here must match the ones start writes.
        history = getIntent().getParcelableExtra("scanHistory");
        // A missing extra counts as not from a scan.
        fromScan = getIntent().getBooleanExtra("fromScan", false);
        presenter = new ResultActions(this, history, this);
        from = getIntent().getStringExtra("from");
        typeFrom = getIntent().getStringExtra("typeFrom");
        if (history != null) {
            // The views are filled only when a history item was passed; without one the layout
            // defaults stay and no code image is requested.
            resultImage.setImageResource(IntentUtil.getSmallIcon(history.getScannerType()));
            contentTitle.setText(IntentUtil.getLabelForType(history.getScannerType(), this));
            collectIcon.setImageResource(history.isCollected() ? R.mipmap.ic_collected : R.mipmap.ic_uncollect);
            resultText.setText(history.getResult());
            // The second argument is true only for TYPE_BAR_CODE results and false for every other
            // type.
            presenter.generateQrCode(history.getResult(), history.getScannerType() == ScannerType.TYPE_BAR_CODE);
        }
        // Reported on every open, even when from or typeFrom is null.
        EventReporter.reportEventWithTwoPairs(this, "scan_results_pv","from",from,"typeFrom",typeFrom);
        if (fromScan) {
            // Only the animation waits 200 ms; the feedback and auto-copy below run at once.
            successAnimation.postDelayed(() -> {
                successAnimation.playAnimation();
            }, 200);
            beeper.playFeedback();
            presenter.autoCopy(history);
        } else {
            // With no animation, the bottom layout gets the same top offset, ToolUtils.dpToPx(this,
            // 23), that playScanAnimation moves it to.
            successAnimation.setVisibility(View.GONE);
            stateText.setVisibility(View.GONE);
            // The cast requires bottomLayout to sit inside a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            layoutParams.setMargins(0, ToolUtils.dpToPx(this, 23), 0, 0);
            bottomLayout.setLayoutParams(layoutParams);
        }

        loadAd();
        // Sends from when it is non-empty, else typeFrom: with from null and typeFrom "T", the
        // parameter is "T".
        EventReporter.reportEventWithPair(this,"adpv_resultpage","from",!TextUtils.isEmpty(from)?from : typeFrom);
    }

    /**
     * Attaches the cached native ad view only while the container is empty, so a repeat call adds
     * no second copy; any exception is printed and swallowed so the page still opens.
     */
    private void loadAd() {
        try {
            View view = AdCacheManager.getInstance().getNativeAdView(this);
            if(view !=null){
                nativeAdContainer.setVisibility(View.VISIBLE);
                if(nativeAdContainer.getChildCount() == 0){
                    nativeAdContainer.addView(view);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_copy_layout:
                if (history != null) {
                    EventReporter.reportEventWithTwoPairs(this,"scan_results_copy","type","manual","typeFrom",typeFrom);
                    presenter.copyText(this, history.getResult());
                }
                break;
            case R.id.ll_collect_layout:
                EventReporter.reportEventWithPair(this,"scan_results_favorite_click","typeFrom",typeFrom);
                if (history != null) {
                    // Flips the favorite flag on the passed history object, updates the icon to
                    // match, then calls updateHistory.
                    history.setCollected(!history.isCollected());
                    collectIcon.setImageResource(history.isCollected() ? R.mipmap.ic_collected : R.mipmap.ic_uncollect);
                    presenter.updateHistory();
                }
                break;
            case R.id.ll_websearch_layout:
                if (history != null) {
                    // The web-search entry hands the result text to presenter.shareText.
                    presenter.shareText(this, history.getResult());
                }
                EventReporter.reportEventWithPair(this,"scan_results_websearch_click","typeFrom",typeFrom);
                break;
            case R.id.rl_save_layout:
                EventReporter.reportEventWithTwoPairs(this,"scan_results_save_click","from","view_bar","typeFrom",typeFrom);
                requestSaveWithPermission();
                break;
            case R.id.ll_share_layout:
                EventReporter.reportEventWithPair(this,"scan_results_share_click","typeFrom",typeFrom);
                // Sharing the image also needs write permission first; request code 2 makes
                // onRequestPermissionsResult share instead of save.
                if (ContextCompat.checkSelfPermission(getBaseContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                } else {
                    IntentUtil.shareImage(this,qrBitmap);
                }
                break;
            case R.id.rl_preview_layout:
                EventReporter.reportEventWithPair(this,"scan_results_viewcode_pv","typeFrom",typeFrom);
                // A new dialog is built on each tap with the bitmap held at that moment.
                if(previewDialog !=null ) previewDialog = null;
                previewDialog = new FullScreenPreviewDialog(this, qrBitmap);
                // The dialog's save callback uses request code 3; with permission already granted
                // it saves and dismisses at once, otherwise the dismiss waits for the grant.
                previewDialog.setListener(() -> {
                    EventReporter.reportEventWithTwoPairs(this,"scan_results_save_click","from","view_page","typeFrom",typeFrom);
                    if (ContextCompat.checkSelfPermission(getBaseContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    } else {
                        IntentUtil.saveImage(this,qrBitmap);
                        previewDialog.dismiss();
                    }
                });
                previewDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate so it exists before any setup the base activity runs,
        // since initData uses it on the scan path.
        beeper = new ScanBeeper(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        beeper.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 1: save from the bar, 2: share, 3: save from the preview dialog
        if (requestCode == 1||requestCode==2||requestCode==3) {
            // An empty grantResults array, as when the request is interrupted, counts as denied
            // and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                EventReporter.reportEvent(this,"permission_file_get");
                if (requestCode == 1 || requestCode==3) {
                    IntentUtil.saveImage(this,qrBitmap);
                    if(requestCode==3){
                        // Request 3 came from the preview dialog, so after saving the dialog is
                        // closed if still showing and the reference dropped.
                        if(previewDialog !=null && previewDialog.isShowing()){
                            previewDialog.dismiss();
                            previewDialog = null;
                        }
                    }
                } else {
                    IntentUtil.shareImage(this,qrBitmap);
                }
            } else {
                Toast.makeText(this, R.string.deny_access_storage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_result_text;
    }

    /**
     * Writes the four extras under the keys initData reads back; fromScan true selects the
     * animated, feedback and auto-copy path.
     */
    public static void start(Context context, HistoryBean historyBean, boolean fromScan,String source,String typeFrom) {
        Intent intent = new Intent(context, ScanResultActivity.class);
        intent.putExtra("scanHistory", historyBean);
        intent.putExtra("fromScan", fromScan);
        intent.putExtra("from", source);
        intent.putExtra("typeFrom",typeFrom);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // Posts to the UI thread so the field is written on the thread the click handlers run on;
        // a null bitmap keeps any earlier value.
        runOnUiThread(()->{
            if (bitmap!=null){
                this.qrBitmap = bitmap;
            }
        });
    }
    /**
     * Package-visible; over 300 ms it shrinks the success icon to 30% while moving it up and 50 dp
     * left, and slides the state text and bottom layout into place, using the views' current
     * laid-out positions.
     */
    final void playScanAnimation(){
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        // Icon width after scaling to 0.3: a 200 px icon gives 60, so translationY ends at minus
        // its top minus 30 px.
        int scaledWidth=(int)(successAnimation.getWidth()*0.3F);
        ObjectAnimator translateY1 = ObjectAnimator.ofFloat(successAnimation, "translationY", 0, -successAnimation.getTop()-scaledWidth/2);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(successAnimation, "scaleX", 1.0f, 0.3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(successAnimation, "scaleY", 1.0f, 0.3f);
        ObjectAnimator translateX = ObjectAnimator.ofFloat(successAnimation, "translationX", 0, -ToolUtils.dpToPx(this,50));
        // Moves stateText so its center ends at ToolUtils.dpToPx(this, 28) from the parent top: top +
        // (-top + 28 - h/2) puts its top edge at 28 - h/2.
        ObjectAnimator translateY2 = ObjectAnimator.ofFloat(stateText, "translationY", 0,-stateText.getTop()+ToolUtils.dpToPx(this,28)-stateText.getHeight()/2);
        // Shifts the state text 20 dp right while the icon moves left.
        ObjectAnimator translateX2 = ObjectAnimator.ofFloat(stateText, "translationX", 0,ToolUtils.dpToPx(this,20));
        // Moves bottomLayout so its top ends at ToolUtils.dpToPx(this, 23), the same offset used when
        // there is no animation.
        ObjectAnimator translateBottom = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0,-bottomLayout.getTop()+ToolUtils.dpToPx(this,23));
        // All seven animators share the set's 300 ms duration and start together.
        animatorSet.playTogether(translateY1, scaleX, scaleY, translateX, translateY2,translateX2,translateBottom);
        animatorSet.start();
    }
}
