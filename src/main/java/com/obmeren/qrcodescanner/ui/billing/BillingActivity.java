/*
 * Paywall screen that lets the user pick a monthly subscription or a lifetime purchase and starts
 * the Play Billing purchase for it. initViews looks up the views, sets up an autoplaying picture
 * banner, writes default prices, starts SKU detail queries and finally paints the plan selection
 * through refreshPlanViews. Clicking either plan option changes selectedPlan and repaints. The
 * continue option maps that plan to a billing product id, reports a click event and hands the
 * purchase to BillingManager with a PurchaseFlowListener. The source read from the launching
 * intent's "from" extra goes into every analytics event.
 */
package com.obmeren.qrcodescanner.ui.billing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.tools.ToolUtils;
import com.obmeren.qrcodescanner.base.BaseActivity;
import com.obmeren.qrcodescanner.base.WebViewActivity;
import com.obmeren.qrcodescanner.stats.EventReporter;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

import dhy.qrcodescanner.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BillingActivity extends BaseActivity implements View.OnClickListener {

    BannerViewPager<BillingPicture, BillingBannerHolderCreator.ViewHolder> bannerView;
    IndicatorView indicator;
    ImageView circleIcon1;
    ImageView circleIcon2;
    ImageView continueIcon;
    TextView lifetimeDesc;
    TextView freeTrialText;
    TextView freeTrialPrice;
    TextView lifetimeText;
    TextView continueText;
    RelativeLayout restoreLayout;
    TextView termsOfService;
    TextView privacyPolicy;
    ConstraintLayout freeTrialOption;
    ConstraintLayout lifetimeOption;
    ConstraintLayout continueOption;
    RelativeLayout closeIcon;
    ArrayList<BillingPicture> pictures = new ArrayList<>();


    /**
     * Selection keys only: they are compared in refreshPlanViews and onClick but never sent to
     * billing, where onClick maps them to the product ids sub_1_month and lifetime.
     */
    String monthlySku = "monthly_purchase";    // 连续包月
    String lifetimeSku = "lifetime_purchase";         // 终身
    String notChosen = "not_chosen";                  // 未选择
    /**
     * Starts as the monthly plan, so the screen opens with that option highlighted and continue
     * enabled.
     */
    String selectedPlan = monthlySku;                 // 当前选择的购买产品

    /**
     * Null when the launching intent carried no "from" extra, and then it goes into event
     * parameters as a null value.
     */
    private String source;                            // 上个页面传入的来源
    private TextView restoreText;                     // 恢复订阅的文本

    /**
     * Touches every option view, so it may run only after initViews has looked them all up.
     */
    private void refreshPlanViews() {
        // 根据选择刷新购买方式的样式
        continueOption.setClickable(!selectedPlan.equals(notChosen));
        // Each group of lines below picks styles by comparing selectedPlan with one key. For
        // example, with lifetimeSku chosen, the monthly group gets white text, the plain circle
        // and the plain button background, while the lifetime group gets black text, the chosen
        // circle and the chosen background.
        continueOption.setBackgroundResource(selectedPlan.equals(notChosen) ? R.drawable.bg_billing_button : R.drawable.bg_billing_chosen);
        continueText.setTextColor(selectedPlan.equals(notChosen) ? Color.parseColor("#04D8BA") : Color.parseColor("#000000"));
        continueIcon.setImageResource(selectedPlan.equals(notChosen) ? R.drawable.continue_ic_normal : R.drawable.billing_continue_go);

        freeTrialPrice.setTextColor(selectedPlan.equals(monthlySku) ? Color.parseColor("#000000") : Color.parseColor("#FFFFFF"));
        freeTrialText.setTextColor(selectedPlan.equals(monthlySku) ? Color.parseColor("#000000") : Color.parseColor("#FFFFFF"));
        circleIcon1.setImageResource(selectedPlan.equals(monthlySku) ? R.drawable.ic_billing_circle_chosen : R.drawable.ic_billing_circle);
        freeTrialOption.setBackgroundResource(selectedPlan.equals(monthlySku) ? R.drawable.bg_billing_chosen : R.drawable.bg_billing_button);

        lifetimeDesc.setTextColor(selectedPlan.equals(lifetimeSku) ? Color.parseColor("#000000") : Color.parseColor("#FFFFFF"));
        lifetimeText.setTextColor(selectedPlan.equals(lifetimeSku) ? Color.parseColor("#000000") : Color.parseColor("#FFFFFF"));
        circleIcon2.setImageResource(selectedPlan.equals(lifetimeSku) ? R.drawable.ic_billing_circle_chosen : R.drawable.ic_billing_circle);
        lifetimeOption.setBackgroundResource(selectedPlan.equals(lifetimeSku) ? R.drawable.bg_billing_chosen : R.drawable.bg_billing_button);
    }

    /**
     * Sends the billing product id, not the selection key, as IAP_type together with the source
     * under the IAP_main_pay_click event.
     */
    private void trackPayClick(String sku) {
        // 点击支付按钮时埋点
        HashMap<String, String> params = new HashMap<>();
        params.put("from", source);
        params.put("IAP_type", sku);
        EventReporter.reportEventWithMap(this, "IAP_main_pay_click", params);
    }

    /**
     * Uses the same parameters as trackPayClick, under the IAP_main_pay_success event name.
     */
    final void trackPaySuccess(String sku) {
        // 支付成功的埋点
        HashMap<String, String> params = new HashMap<>();
        params.put("from", source);
        params.put("IAP_type", sku);
        EventReporter.reportEventWithMap(this, "IAP_main_pay_success", params);
    }

    /**
     * Starts two independent async queries with the same product ids the purchase flow uses; each
     * result goes to its own listener, which is given this activity. Called from initViews and
     * again from the restore click.
     */
    private void querySkuDetails() {
        // 查询月订阅和终身购买的Sku信息，结果回调给对应的监听器
        BillingManager.getInstance().querySkuDetailsAsync("sub_1_month", new MonthlySkuDetailsListener(this));
        BillingManager.getInstance().querySkuDetailsAsync("lifetime", new LifetimeSkuDetailsListener(this));
    }

    /**
     * 初始化view
     */
    @Override
    public void initViews() {
        continueIcon = findViewById(R.id.continue_ic);
        circleIcon1 = findViewById(R.id.circle_ic1);
        circleIcon2 = findViewById(R.id.circle_ic2);
        lifetimeDesc = findViewById(R.id.lifetime_desc);
        freeTrialText = findViewById(R.id.free_trial_text);
        continueText = findViewById(R.id.continue_text);
        restoreLayout = findViewById(R.id.restore);
        restoreLayout.setOnClickListener(this);
        indicator = findViewById(R.id.indicator_view);
        restoreText = findViewById(R.id.tv_restore);

        // Four banner pages, in display order, each pairing a drawable with its caption string.
        pictures.add(new BillingPicture(R.drawable.billing_rolling_pic1, getString(R.string.billing_pic1)));
        pictures.add(new BillingPicture(R.drawable.billing_rolling_pic2, getString(R.string.billing_pic2)));
        pictures.add(new BillingPicture(R.drawable.billing_rolling_pic3, getString(R.string.billing_pic3)));
        pictures.add(new BillingPicture(R.drawable.billing_rolling_pic4, getString(R.string.billing_pic4)));
        bannerView = findViewById(R.id.scrolling_pics);
        // Autoplays with setInterval(3500) between pages and setScrollDuration(1500) for each
        // slide, and ties the banner to this activity's lifecycle and to the indicator view looked
        // up above.
        bannerView.setLifecycleRegistry(getLifecycle()).d(0).b(getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderWidth(getResources().getDimensionPixelOffset(R.dimen.dp_4), getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setScrollDuration(1500).setAutoPlay(true).setHolderCreator(new BillingBannerHolderCreator()).setIndicatorView(indicator)
                .f(getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .g(getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setIndicatorSliderColor(Color.parseColor("#006e5f"), Color.parseColor("#0ADCB8"))
                .a(ToolUtils.dpToPx(this, 8.0F)).b(ToolUtils.dpToPx(this, 6.0F)).c(ToolUtils.dpToPx(this, 8.0F)).setInterval(3500).create(pictures);

        freeTrialOption = findViewById(R.id.option_free_trial);
        freeTrialOption.setOnClickListener(this);
        freeTrialPrice = findViewById(R.id.option_free_trial_text);
        // Fixed price text is written into the monthly and lifetime string templates before the
        // SKU detail queries below are started.
        freeTrialPrice.setText(getString(R.string.monthly_charge, "$2.99"));

        lifetimeText = findViewById(R.id.lifetime_text);
        lifetimeText.setText(getString(R.string.premium_lifetime, "$12.99"));
        querySkuDetails();

        lifetimeOption = findViewById(R.id.lifetime_option);
        lifetimeOption.setOnClickListener(this);

        continueOption = findViewById(R.id.continue_option);
        continueOption.setOnClickListener(this);

        privacyPolicy = findViewById(R.id.privacy_policy);
        privacyPolicy.setOnClickListener(this);

        termsOfService = findViewById(R.id.terms_of_service);
        termsOfService.setOnClickListener(this);

        closeIcon = findViewById(R.id.ic_close);
        closeIcon.setOnClickListener(this);

        // Placed after every view lookup because refreshPlanViews dereferences continueOption,
        // lifetimeOption and the other option views; moving it earlier would throw
        // NullPointerException.
        refreshPlanViews();

        // Paint.setFlags replaces all paint flags at once, which is why anti-aliasing is switched
        // on again right after the underline flag.
        termsOfService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsOfService.getPaint().setAntiAlias(true);
        privacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicy.getPaint().setAntiAlias(true);
        restoreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        restoreText.getPaint().setAntiAlias(true);
    }

    public void openPrivacyPolicy() {
        // 打开隐私政策
        try {
            // ACTION_VIEW needs an installed app that can handle the URL; without one,
            // ActivityNotFoundException is caught and the same URL opens in the in-app
            // WebViewActivity.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_url))));
        } catch (ActivityNotFoundException anf) {
            WebViewActivity.start(this, getString(R.string.privacy_url));
        }
    }

    public void openTermsOfService() {
        // 打开使用条款
        try {
            // Same browser-then-WebViewActivity fallback as the privacy policy link.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_url))));
        } catch (ActivityNotFoundException anf) {
            WebViewActivity.start(this, getString(R.string.terms_url));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_billing;
    }

    @Override
    public void initData() {
        // Reads the extra that launch() stores and reports it at once as the IAP_main_show event.
        source = getIntent().getStringExtra("from");
        EventReporter.reportEventWithPair(this, "IAP_main_show", "from", source);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_option:
                // Checks for the notChosen state here as well, even though refreshPlanViews also
                // turns off the option's clickability for it.
                if (selectedPlan.equals(notChosen)) {
                    return;
                }

                // Maps the selection key to the billing product id: monthly_purchase gives
                // sub_1_month, and any other chosen key, which here can only be lifetime_purchase,
                // gives lifetime.
                String sku = selectedPlan.equals(monthlySku) ? "sub_1_month" : "lifetime";
                // The click is reported before the purchase flow starts, so it is counted even
                // when the flow later fails.
                trackPayClick(sku);
                // 点击支付，拉起Google流程
                BillingManager.getInstance().initiatePurchaseFlow(this, sku, new PurchaseFlowListener(this, sku));

                break;
            case R.id.ic_close:
                Log.d("sam_close_click", "clicked");
                onBackPressed();

                break;
            case R.id.lifetime_option:
                // Only the selection and its styling change; no purchase starts until continue is
                // tapped.
                selectedPlan = lifetimeSku;
                refreshPlanViews();

                break;
            case R.id.option_free_trial:
                selectedPlan = monthlySku;
                refreshPlanViews();

                break;
            case R.id.privacy_policy:
                Log.d("sam_privacy_click", "clicked");
                openPrivacyPolicy();

                break;
            // Restore only runs the same two SKU detail queries that initViews starts.
            case R.id.restore:
                // 恢复订阅
                querySkuDetails();

                break;
            case R.id.terms_of_service:
                openTermsOfService();
                break;
            default:
                break;
        }
    }


    /**
     * Stores source as the "from" extra, which initData reads back and reports.
     */
    public static void launch(Context c, String source) {
        Intent intent = new Intent(c, BillingActivity.class);
        intent.putExtra("from", source);
        c.startActivity(intent);
    }


}
