/*
 * Each added view gets a Watch that serves both as its attach listener and as the Runnable posted
 * on the main looper. While the view is attached, each run of the Watch updates since when the
 * view has been visible enough. The callback fires only when viewability actually flips. Detaching
 * cancels the checks and reports the view as not viewable.
 */
package com.dorroto.sdk.amberadsdk.analytics.impression;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells when a view becomes viewable (at least the minimum percentage of it on screen for the
 * minimum time) and when it stops being viewable. Views are checked every 100 ms while attached to
 * a window.
 */
public class AmberViewableTracker {
    private static final long CHECK_INTERVAL_MILLIS = 100;

    public interface IAmberImpression {
        int getImpressionMinPercentageViewed();

        int getImpressionMinTimeViewed();

        void onViewableChanged(View view, boolean isVisible);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<View, Watch> mWatches = new HashMap<>();

    public AmberViewableTracker(Context context) {
    }

    public void addView(View view, IAmberImpression impression) {
        // Adding a view again replaces its old Watch, so one view never has two checkers.
        removeView(view);
        Watch watch = new Watch(view, impression);
        mWatches.put(view, watch);
        view.addOnAttachStateChangeListener(watch);
        // A view that is already attached gets no attach callback, so the checks start here.
        if (view.isAttachedToWindow()) {
            watch.onViewAttachedToWindow(view);
        }
    }

    public void removeView(View view) {
        Watch watch = mWatches.remove(view);
        if (watch != null) {
            view.removeOnAttachStateChangeListener(watch);
            mHandler.removeCallbacks(watch);
        }
    }

    public void destroy() {
        // Iterates over a copy because removeView changes mWatches.
        for (View view : new HashMap<>(mWatches).keySet()) {
            removeView(view);
        }
    }

    private class Watch implements Runnable, View.OnAttachStateChangeListener {
        private final View mView;
        private final IAmberImpression mImpression;
        /**
         * -1 while the view isn't visible enough; otherwise the uptime at which it became so.
         */
        private long mVisibleSince = -1;
        private boolean mViewable;

        Watch(View view, IAmberImpression impression) {
            mView = view;
            mImpression = impression;
        }

        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (!isVisibleEnough()) {
                mVisibleSince = -1;
                setViewable(false);
            } else if (mVisibleSince < 0) {
                mVisibleSince = now;
            }
            // Example: with a 1000 ms minimum, a view that is visible from t=0 becomes viewable at
            // the first check at or after t=1000, roughly ten runs later; with a 0 ms minimum it
            // becomes viewable on the first run.
            if (mVisibleSince >= 0 && now - mVisibleSince >= mImpression.getImpressionMinTimeViewed()) {
                setViewable(true);
            }
            // Reposts only while this Watch is still registered, so a removed or replaced view
            // stops being checked.
            if (mWatches.get(mView) == this) {
                mHandler.postDelayed(this, CHECK_INTERVAL_MILLIS);
            }
        }

        private boolean isVisibleEnough() {
            Rect rect = new Rect();
            // Multiplied as a long so the area of a large view can't overflow an int.
            long area = (long) mView.getWidth() * mView.getHeight();
            if (!mView.isShown() || area <= 0 || !mView.getGlobalVisibleRect(rect)) {
                return false;
            }
            // Compares percentages without dividing: a 100×100 view showing 100×50 gives 100×5000
            // = 500000 ≥ 10000×50, so it meets a 50% minimum.
            return 100L * rect.width() * rect.height() >= area * mImpression.getImpressionMinPercentageViewed();
        }

        private void setViewable(boolean viewable) {
            if (viewable != mViewable) {
                mViewable = viewable;
                mImpression.onViewableChanged(mView, viewable);
            }
        }

        @Override
        public void onViewAttachedToWindow(View view) {
            // Clears any pending run first, so a second attach doesn't start a second chain of
            // checks.
            mHandler.removeCallbacks(this);
            mHandler.post(this);
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            mHandler.removeCallbacks(this);
            mVisibleSince = -1;
            setViewable(false);
        }
    }
}
