/*
 * Handles load results for serial loading: the first ad request arms a 15-second timeout on the
 * main thread, and a load result cancels it before going to the load strategy. Two flags record
 * which results have arrived; a failure is dropped once either flag is set, while a success is
 * dropped only after an earlier success. If neither result arrives in time, the timeout reports
 * analytics and then calls onAdLoadFailure itself, so it follows the same flag and cancel path as
 * a real failure. The strategy must be set before any result or timeout fires.
 */
package com.dorroto.sdk.amberadsdk.listener.delegate.src;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdLoadProcessStrategy;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;

class SerialAdListenerDelegateImpl extends AbstractAdListenerDelegate {

    /**
     * One static Handler bound to the main looper, so every timeout runs on the main thread;
     * removeCallbacks with this instance's runnable leaves other instances' timeouts untouched.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    @NonNull
    private IAdLoadProcessStrategy mAdLoadProcessStrategy;
    /**
     * Created once, by the first onAdRequest; load results arriving before any request still call
     * removeCallbacks with this field as it is.
     */
    private Runnable mTimeoutRunnable;
    private boolean hasLoadSuccess;
    private boolean hasLoadFailure;

    public SerialAdListenerDelegateImpl(@NonNull IAdController adController, @Nullable IAdListener adListener) {
        super(adController, adListener);
    }

    @Override
    public void onAdLoadFailure(@NonNull AdError error) {
        // A failure after a success, or a second failure, is ignored, so the strategy gets at most
        // one failure.
        if (hasLoadSuccess || hasLoadFailure) {
            return;
        }
        hasLoadFailure = true;
        // 移除超时消息
        sHandler.removeCallbacks(mTimeoutRunnable);
        mAdLoadProcessStrategy.onAdLoadFailure(mAdController, error);
    }

    @Override
    public void onAdLoadSuccess(@NonNull IAd ad) {
        // Only a repeated success is blocked here; hasLoadFailure is not checked.
        if (hasLoadSuccess) {
            return;
        }
        hasLoadSuccess = true;
        // 移除超时消息
        sHandler.removeCallbacks(mTimeoutRunnable);
        mAdLoadProcessStrategy.onAdLoadSuccess(mAdController, ad);
    }

    @Override
    public synchronized void onAdRequest(@NonNull IAd ad) {
        super.onAdRequest(ad);
        // Later requests reuse the armed timer; it is never re-armed. Example: requests at 0 ms
        // and 4000 ms still time out at 15000 ms.
        if (mTimeoutRunnable == null) {
            mTimeoutRunnable = new TimeoutRunnable(ad);
            // 给装载超时添加默认的超时时长
            sHandler.postDelayed(mTimeoutRunnable, 15 * 1000L);
        }
    }

    @Override
    public void setAdLoadProcessStrategy(@NonNull IAdLoadProcessStrategy strategy) {
        mAdLoadProcessStrategy = strategy;
    }

    private class TimeoutRunnable implements Runnable {

        @NonNull
        private IAd mAd;

        public TimeoutRunnable(@NonNull IAd ad) {
            mAd = ad;
        }

        @Override
        public void run() {
            // Re-checks the flags at fire time, so a result that arrived just before 15000 ms
            // makes this a no-op.
            if (!hasLoadSuccess && !hasLoadFailure) {
                if (mAd instanceof IAdAnalytics) {
                    AdEventAnalyticsAdapter adapter = ((IAdAnalytics) mAd).getAnalyticsAdapter();
                    if (adapter != null) {
                        adapter.sendTimeoutAdError("error_timeout");
                    }
                }
                int errorCode = -1;
                // Calls this class's onAdLoadFailure directly, so the timeout failure skips
                // SrcAdListenerDelegate, its before-delegates and its first-result flag; only the
                // strategy hears it.
                onAdLoadFailure(AdError.create(mAd, errorCode, "error_timeout"));
            }
        }
    }
}
