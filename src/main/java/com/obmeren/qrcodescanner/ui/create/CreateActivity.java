/*
 * Hosts the input form for one kind of QR code, chosen by the integer passed to launch. launch
 * stores that kind as the scannerType extra. initData reads it back, creates the matching form
 * fragment and places it in content_layout. It then starts a native ad load if the ad cache asks
 * for one, and reports a page view named after the kind. When a screen started with request code 3
 * returns, it posts ResultBackEvent and closes itself.
 */
package com.obmeren.qrcodescanner.ui.create;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.obmeren.qrcodescanner.ads.AdCacheManager;
import com.obmeren.qrcodescanner.base.BaseActivity;
import com.obmeren.qrcodescanner.base.CreateBaseFragment;
import com.obmeren.qrcodescanner.bean.ScannerType;
import com.obmeren.qrcodescanner.event.ResultBackEvent;
import com.obmeren.qrcodescanner.stats.EventReporter;
import com.obmeren.qrcodescanner.ui.create.input.ContactFormFragment;
import com.obmeren.qrcodescanner.ui.create.input.EmailFormFragment;
import com.obmeren.qrcodescanner.ui.create.input.EventFormFragment;
import com.obmeren.qrcodescanner.ui.create.input.MessageFormFragment;
import com.obmeren.qrcodescanner.ui.create.input.MyQrFormFragment;
import com.obmeren.qrcodescanner.ui.create.input.TelephoneFormFragment;
import com.obmeren.qrcodescanner.ui.create.input.TextCreateFragment;
import com.obmeren.qrcodescanner.ui.create.input.UrlFragment;
import com.obmeren.qrcodescanner.ui.create.input.WifiFragment;
import com.obmeren.qrcodescanner.util.IntentUtil;

import org.greenrobot.eventbus.EventBus;

import dhy.qrcodescanner.R;

public class CreateActivity extends BaseActivity {
    /**
     * The kind read from the launch intent in initData; it is 0 until initData runs.
     */
    private int scannerType;

    /**
     * The extra key scannerType must match the one initData reads. Any int is accepted here, and
     * values without a case are settled by the switch default.
     */
    public static void launch(Context context, int scannerType) {
        Intent intent = new Intent(context, CreateActivity.class);
        intent.putExtra("scannerType", scannerType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scanner_create;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A missing extra reads as 0. It then takes the case whose constant is 0, if there is one,
        // and otherwise the default.
        scannerType = getIntent().getIntExtra("scannerType", 0);
        CreateBaseFragment baseFragment;
        // The cases must stay in step with the types set in CreatePresenterImpl.loadQrTypes.
        switch (scannerType) {
            case ScannerType.TYPE_TEXT:
                baseFragment = new TextCreateFragment();
                break;
           case ScannerType.TYPE_EMAIL:
               baseFragment = new EmailFormFragment();
               break;
            case ScannerType.TYPE_MESSAGE:
               baseFragment = new MessageFormFragment();
               break;
            case ScannerType.TYPE_QR:
               baseFragment = new MyQrFormFragment();
               break;
            case ScannerType.TYPE_EVENT:
               baseFragment = new EventFormFragment();
               break;
            case ScannerType.TYPE_CONTACT:
               baseFragment = new ContactFormFragment();
               break;
            case ScannerType.TYPE_TELEPHONE:
               baseFragment = new TelephoneFormFragment();
               break;
            case ScannerType.TYPE_WIFI:
               baseFragment = new WifiFragment();
               break;
            case ScannerType.TYPE_URL:
               baseFragment = new UrlFragment();
               break;
            default:
                // Any value without its own case, including a missing or unknown type, falls back
                // to the Wi-Fi form.
                baseFragment = new WifiFragment();
                break;
        }
        // replace removes any fragment already in content_layout before adding this one.
        // commitAllowingStateLoss does not throw if the activity's state was already saved, but
        // the change can then be lost when that state is restored.
        fragmentManager.beginTransaction().replace(R.id.content_layout,baseFragment).commitAllowingStateLoss();
        // A native ad is loaded only when the shared AdCacheManager instance reports that one is
        // needed, and this activity is passed as the context for the load.
        if (AdCacheManager.getInstance().needsNativeReload()) {
            AdCacheManager.getInstance().loadNativeAd(CreateActivity.this);
        }
        // The reported type is the name IntentUtil gives for scannerType. An unknown type is
        // reported under whatever that helper returns for it, even though the Wi-Fi form is shown.
        EventReporter.reportEventWithPair(this,"create_categories_pv","type", IntentUtil.getTypeName(scannerType));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is handled whatever the result code. Listeners get ResultBackEvent first,
        // then this screen closes.
        if(requestCode == 3){
            EventBus.getDefault().post(new ResultBackEvent());
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Only defers to the base class.
        super.onResume();
    }
}
