/*
 * Checks the purchase screen and the payment success screen. open() starts the purchase screen
 * with a from value of test and idles until prices and the carousel are in place; chosen() tells
 * which plan circle shows the chosen drawable. Without a shadow the flow ends with the
 * user-cancelled code, while one test swaps in ShadowPayingBillingClient to get a completed
 * purchase. The BillingManager singleton is reset after each test.
 */
package com.obmeren.qrcodescanner.ui.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.obmeren.qrcodescanner.ui.main.MainActivity;
import com.renrafen.lib.billing.BillingManager;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.After;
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

/**
 * Instrumenting the billing client package lets Robolectric apply shadows to its classes, which
 * the paying-client test needs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.android.billingclient.api")
public class BillingTest {
    @After
    public void tearDown() {
        // The next test's application registers the products with a fresh manager.
        ReflectionHelpers.setStaticField(BillingManager.class, "sInstance", null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BillingActivity open() {
        // The from extra is echoed in the pay-click event as from=test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingActivity.class).putExtra("from", "test");
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static boolean chosen(BillingActivity activity, int circleId) {
        // Drawables loaded from the same resource share a constant state, so equal states mean the
        // circle shows the chosen image.
        return activity.getDrawable(R.drawable.ic_billing_circle_chosen).getConstantState()
                == ((ImageView) activity.findViewById(circleId)).getDrawable().getConstantState();
    }

    @Test
    public void opensWithTheCarouselAndTheMonthlyPlan() {
        BillingActivity activity = open();
        assertTrue(chosen(activity, R.id.circle_ic1));
        assertFalse(chosen(activity, R.id.circle_ic2));

        BannerViewPager<?, ?> carousel = activity.findViewById(R.id.scrolling_pics);
        assertEquals(0, carousel.getCurrentItem());
        // Advancing the looper clock 3.6 seconds moves the auto-scrolling carousel exactly one
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertEquals(1, carousel.getCurrentItem());
    }

    @Test
    public void choosingAPlanMovesTheHighlight() {
        BillingActivity activity = open();
        activity.findViewById(R.id.lifetime_option).performClick();
        assertTrue(chosen(activity, R.id.circle_ic2));
        assertFalse(chosen(activity, R.id.circle_ic1));
        // Going back to the monthly option restores its circle.
        activity.findViewById(R.id.option_free_trial).performClick();
        assertTrue(chosen(activity, R.id.circle_ic1));
    }

    @Test
    public void theStoresPricesShowAndAnUnpaidFlowEndsCancelledOnTheScreen() {
        BillingActivity activity = open();
        // Both price texts are already filled once open() has idled.
        assertEquals("$0.99 / month", activity.freeTrialPrice.getText().toString());
        assertEquals("$0.99 once", activity.lifetimeText.getText().toString());

        activity.findViewById(R.id.lifetime_option).performClick();
        activity.findViewById(R.id.continue_option).performClick();
        // The purchase flow reports back through the looper, so results exist only after idling.
        idle();
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseEvent").stream()
                .filter(item -> item.msg.contains("event IAP_main_pay_click {IAP_type=lifetime, from=test}")).count());
        assertEquals("purchase of lifetime ended with code " + BillingClient.BillingResponseCode.USER_CANCELED,
                ShadowLog.getLogsForTag("PurchaseFlowListener").get(0).msg);
        // A cancelled flow opens no success screen and keeps the purchase screen open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(BillingManager.getInstance().isSkuBought("sub_1_month", "lifetime"));
        // The app registered both products, so none was asked for without its type.
        assertTrue(ShadowLog.getLogsForTag("BillingManager").stream().noneMatch(item -> item.type == Log.ERROR));
    }

    @Test
    @Config(shadows = ShadowPayingBillingClient.class)
    public void aPurchaseThatIsntSignedWithTheAppsKeyBuysNothing() {
        BillingActivity activity = open();
        // No plan is clicked first, so the default monthly product is bought; the listener sees
        // OK, yet nothing is opened or recorded as bought because the purchase's signature does
        // not check out against the app's key.
        activity.findViewById(R.id.continue_option).performClick();
        idle();
        assertEquals("purchase of sub_1_month ended with code 0",
                ShadowLog.getLogsForTag("PurchaseFlowListener").get(0).msg);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(BillingManager.getInstance().isSkuBought("sub_1_month"));
    }

    @Test
    public void restoreTermsPrivacyAndClose() {
        BillingActivity activity = open();
        // Blanking the prices shows that restore fetches and writes them again.
        activity.freeTrialPrice.setText("");
        activity.lifetimeText.setText("");
        activity.findViewById(R.id.restore).performClick();
        idle();
        assertEquals("$0.99 / month", activity.freeTrialPrice.getText().toString());
        assertEquals("$0.99 once", activity.lifetimeText.getText().toString());

        activity.findViewById(R.id.terms_of_service).performClick();
        assertEquals(activity.getString(R.string.terms_url), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.privacy_policy).performClick();
        assertEquals(activity.getString(R.string.privacy_url), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.ic_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paymentSuccessGoesBackOrOnToCreate() {
        // Built first and kept alive, since the create button's effect is read from its pager.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PaymentSuccessActivity back = Robolectric.buildActivity(PaymentSuccessActivity.class).setup().get();
        back.findViewById(R.id.go_back_layout).performClick();
        assertTrue(back.isFinishing());

        PaymentSuccessActivity create = Robolectric.buildActivity(PaymentSuccessActivity.class).setup().get();
        create.findViewById(R.id.go_create_button).performClick();
        assertTrue(create.isFinishing());
        // Page 3 of the main pager is where the create button leads.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
    }
}
