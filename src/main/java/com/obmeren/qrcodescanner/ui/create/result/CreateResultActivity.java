/*
 * Shows a generated QR code for the given content and lets the user share, save or favorite it.
 * initData reads the type and content from the launch intent, starts QrBitmapGenerator, records
 * the content as a new history row and loads a native ad. The bitmap arrives later through
 * onBitmapReady into qrBitmap. Share and save need the storage permission, so they either act at
 * once or request it and finish in onRequestPermissionsResult, matched by request code. The
 * favorite toggle flips the same history bean that was inserted, saves it and posts an event.
 */
package com.obmeren.qrcodescanner.ui.create.result;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.obmeren.qrcodescanner.AppContext;
import com.obmeren.qrcodescanner.ads.AdCacheManager;
import com.obmeren.qrcodescanner.base.BaseActivity;
import com.obmeren.qrcodescanner.bean.CreateType;
import com.obmeren.qrcodescanner.bean.HistoryBean;
import com.obmeren.qrcodescanner.event.HistoryRecord;
import com.obmeren.qrcodescanner.event.HistoryWrapper;
import com.obmeren.qrcodescanner.stats.EventReporter;
import com.obmeren.qrcodescanner.util.IntentUtil;

import org.greenrobot.eventbus.EventBus;

import dhy.qrcodescanner.dao.HistoryBeanDao;
import dhy.qrcodescanner.R;

/**
 * 二维码生成页面
 */
public class CreateResultActivity extends BaseActivity implements View.OnClickListener, BitmapListener {

    private Toolbar toolbar;

    private ImageView qrImageView;
    private TextView contentView;
    private LinearLayout shareLayout, saveLayout, collectLayout;
    private ImageView collectIcon;
    private QrBitmapGenerator qrBitmapGenerator;
    private HistoryBean historyBean;
    private int type;
    private String content;
    /**
     * Replaced in initData by the name for the launch type, and used as the type value in the
     * analytics events here.
     */
    private String typeName = "text";
    /**
     * generated qr image
     */
    protected Bitmap qrBitmap;

    private FrameLayout nativeAdContainer;
    /**
     * Only start sets this extra; startForResult never puts it, so it reads as false there.
     */
    private boolean fromShare;

    /**
     * Plain launch that also records fromShare; unlike startForResult, it never asks for a result.
     */
    public static void start(Context launcher, int type, String content, boolean fromShare) {
        Intent starter = new Intent(launcher, CreateResultActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("content", content);
        starter.putExtra("fromShare", fromShare);
        launcher.startActivity(starter);
    }

    private void loadAd() {
        // Any failure while fetching or attaching the ad is caught and printed, leaving the
        // container as it was.
        try {
            View view = AdCacheManager.getInstance().getNativeAdView(this);
            if (view != null) {
                nativeAdContainer.setVisibility(View.VISIBLE);
                // Guards against adding a second ad view if this runs again with the container
                // already filled.
                if (nativeAdContainer.getChildCount() == 0) {
                    nativeAdContainer.addView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        contentView = findViewById(R.id.tv_content);
        collectIcon = findViewById(R.id.img_collect);

        qrImageView = findViewById(R.id.qrcode);
        toolbar = findViewById(R.id.toolbar_create_result);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        shareLayout = findViewById(R.id.ll_share_layout);
        saveLayout = findViewById(R.id.ll_save_layout);
        collectLayout = findViewById(R.id.ll_collect_layout);
        nativeAdContainer = findViewById(R.id.ad_native_create_result);

        shareLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // This activity is both context and listener; initViews must already have run because
        // contentView is set below.
        qrBitmapGenerator = new QrBitmapGenerator(this, this);
        // A missing type extra falls back to 0.
        type = getIntent().getIntExtra("type", 0);
        fromShare = getIntent().getBooleanExtra("fromShare", false);
        typeName = IntentUtil.getTypeName(type);
        EventReporter.reportEventWithPair(this, "create_results_pv", "type", typeName);
        content = getIntent().getStringExtra("content");
        setTitle(IntentUtil.getLabelForType(type, this));
        contentView.setText(content);
        // Generation runs on the app executor and reports back through onBitmapReady; until then,
        // and always for empty content or content too long for a code, qrBitmap is null.
        qrBitmapGenerator.generate(content);

        // Every time the page is created a new history row is inserted, marked uncollected and
        // created.
        historyBean = new HistoryBean();
        historyBean.setCollected(false);
        historyBean.setScannerType(type);
        historyBean.setCreateTime(System.currentTimeMillis());
        historyBean.setResult(content);
        historyBean.setCreateType(CreateType.TYPE_CREATED);
        // greenDAO's insert assigns the row key to the bean, which lets the favorite toggle later
        // update this same row.
        AppContext.getInstance().getDaoSession().getHistoryBeanDao().insert(historyBean);
        // HistoryRecord carries the newly inserted bean, while HistoryWrapper is posted for later
        // changes to it.
        EventBus.getDefault().post(new HistoryRecord(historyBean));

        loadAd();
        // Tagged outapp_share when fromShare is true and inapp_create otherwise.
        EventReporter.reportEventWithPair(this, "adpv_resultpage",
                "from", fromShare ? "outapp_share" : "inapp_create");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_layout:
                EventReporter.reportEventWithPair(this, "create_results_share_click", "type", typeName);
                // Share uses request code 2 and save uses 1; onRequestPermissionsResult maps the
                // codes back to the same actions.
                if (ContextCompat.checkSelfPermission(getBaseContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            2);
                } else {
                    IntentUtil.shareImage(this, qrBitmap);
                }
                break;
            case R.id.ll_save_layout:
                EventReporter.reportEventWithPair(this, "create_results_save_click", "type", typeName);
                if (ContextCompat.checkSelfPermission(getBaseContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                } else {
                    IntentUtil.saveImage(this, qrBitmap);
                }

                break;
            case R.id.ll_collect_layout:
                EventReporter.reportEventWithPair(this, "create_results_favorites_click", "type", typeName);
                // A fresh page starts uncollected, so the first tap sets collected true and shows
                // ic_collected, and the second tap reverts both.
                if (historyBean != null) {
                    historyBean.setCollected(!historyBean.isCollected());
                    collectIcon.setImageResource(historyBean.isCollected() ?
                            R.mipmap.ic_collected : R.mipmap.ic_uncollect);
                    HistoryBeanDao dao = AppContext.getInstance().getDaoSession().getHistoryBeanDao();
                    // The database write is skipped when no dao is returned, but the icon and the
                    // posted event still reflect the toggle.
                    if(dao != null){
                        dao.update(historyBean);
                    }
                    EventBus.getDefault().post(new HistoryWrapper(historyBean));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first grant result is checked, since each request asks for one permission. An
        // empty array, as after a cancelled dialog, falls through to the denial toast.
        if (requestCode == 1 || requestCode == 2) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 1) {
                    IntentUtil.saveImage(this, qrBitmap);
                } else {
                    IntentUtil.shareImage(this, qrBitmap);
                }

            } else {
                Toast.makeText(this, R.string.deny_access_storage,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_result;
    }

    /**
     * Inside an activity, the launch uses request code 3; from any other context it falls back to
     * a plain start with no result.
     */
    public static void startForResult(Context launcher, int type, String content) {
        Intent starter = new Intent(launcher, CreateResultActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("content", content);
        if (launcher instanceof Activity) {
            ((Activity) launcher).startActivityForResult(starter, 3);
        } else {
            launcher.startActivity(starter);
        }
    }

    /**
     * generated qr code result
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // The generator calls this from its executor thread, so the view update is posted to the
        // UI thread; a null bitmap leaves any earlier qrBitmap in place.
        runOnUiThread(() -> {
            if (bitmap != null) {
                qrBitmap = bitmap;
                qrImageView.setImageBitmap(qrBitmap);
            }
        });
    }
}
