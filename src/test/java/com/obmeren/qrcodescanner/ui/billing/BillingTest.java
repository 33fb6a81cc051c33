package com.obmeren.qrcodescanner.ui.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.renrafen.lib.billing.BillingManager;
import com.zhpan.bannerview.BannerViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import dhy.qrcodescanner.R;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.android.billingclient.api")
public class BillingTest {
    private boolean paid;

    @Subscribe
    public void onPaid(PaymentSuccessEvent event) {
        paid = true;
    }

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(BillingManager.class, "sInstance", null);
        ShadowBillingClient.queried.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BillingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingActivity.class).putExtra("from", "test");
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static boolean chosen(BillingActivity activity, int circleId) {
        return activity.getDrawable(R.drawable.ic_billing_circle_chosen).getConstantState()
                == ((ImageView) activity.findViewById(circleId)).getDrawable().getConstantState();
    }

    @Test
    public void opensWithTheCarouselTheMonthlyPlanAndTheWrittenPrices() {
        BillingActivity activity = open();
        assertEquals("$2.99 / month", activity.freeTrialPrice.getText().toString());
        assertEquals("$12.99 once", activity.lifetimeText.getText().toString());
        assertTrue(chosen(activity, R.id.circle_ic1));
        assertFalse(chosen(activity, R.id.circle_ic2));

        BannerViewPager<?, ?> carousel = activity.findViewById(R.id.scrolling_pics);
        assertEquals(0, carousel.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertEquals(1, carousel.getCurrentItem());
    }

    @Test
    public void choosingAPlanMovesTheHighlight() {
        BillingActivity activity = open();
        activity.findViewById(R.id.lifetime_option).performClick();
        assertTrue(chosen(activity, R.id.circle_ic2));
        assertFalse(chosen(activity, R.id.circle_ic1));
        activity.findViewById(R.id.option_free_trial).performClick();
        assertTrue(chosen(activity, R.id.circle_ic1));
    }

    @Test
    @Config(shadows = ShadowBillingClient.class)
    public void detailsFromGooglePlayReplaceThePricesAndUnpaidFlowsEndOnTheScreen() {
        BillingActivity activity = open();
        assertEquals("€3.50 / month", activity.freeTrialPrice.getText().toString());
        assertEquals("€15.00 once", activity.lifetimeText.getText().toString());

        activity.findViewById(R.id.lifetime_option).performClick();
        activity.findViewById(R.id.continue_option).performClick();
        idle();
        assertTrue(ShadowBillingClient.queried.contains("lifetime"));
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseEvent").stream()
                .filter(item -> item.msg.contains("event IAP_main_pay_click {IAP_type=lifetime, from=test}")).count());
        assertEquals(1, ShadowLog.getLogsForTag("PurchaseFlowListener").size());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(shadows = ShadowPayingBillingClient.class)
    public void aPurchaseThatIsntSignedWithTheAppsKeyBuysNothing() {
        BillingActivity activity = open();
        activity.findViewById(R.id.continue_option).performClick();
        idle();
        assertEquals("purchase of sub_1_month ended with code 0",
                ShadowLog.getLogsForTag("PurchaseFlowListener").get(0).msg);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(BillingManager.getInstance().isSkuBought("sub_1_month"));
    }

    @Test
    @Config(shadows = ShadowBillingClient.class)
    public void restoreTermsPrivacyAndClose() {
        BillingActivity activity = open();
        ShadowBillingClient.queried.clear();
        activity.findViewById(R.id.restore).performClick();
        idle();
        assertTrue(ShadowBillingClient.queried.contains("sub_1_month"));
        assertTrue(ShadowBillingClient.queried.contains("lifetime"));

        activity.findViewById(R.id.terms_of_service).performClick();
        assertEquals(activity.getString(R.string.terms_url), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.privacy_policy).performClick();
        assertEquals(activity.getString(R.string.privacy_url), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.ic_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paymentSuccessGoesBackOrOnToCreate() {
        PaymentSuccessActivity back = Robolectric.buildActivity(PaymentSuccessActivity.class).setup().get();
        back.findViewById(R.id.go_back_layout).performClick();
        assertTrue(back.isFinishing());

        PaymentSuccessActivity create = Robolectric.buildActivity(PaymentSuccessActivity.class).setup().get();
        EventBus.getDefault().register(this);
        create.findViewById(R.id.go_create_button).performClick();
        EventBus.getDefault().unregister(this);
        assertTrue(paid);
        assertTrue(create.isFinishing());
    }
}
