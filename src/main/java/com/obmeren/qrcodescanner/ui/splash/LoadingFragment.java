/*
 * Shows the splash Lottie animation with a progress bar that fills from 0 to 100 over 10 seconds,
 * then asks the host activity to continue through SplashCallback. On first open the end of the
 * Lottie animation triggers that call. On later launches a 10-second timeout triggers it instead,
 * and finishNow can cut that wait short. onViewCreated relies on firstOpen having already been
 * read from the "from" argument in initViews.
 */
package com.obmeren.qrcodescanner.ui.splash;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.obmeren.qrcodescanner.base.BaseFragment;
import com.obmeren.qrcodescanner.stats.EventReporter;

import dhy.qrcodescanner.R;

public class LoadingFragment extends BaseFragment {

    private Handler handler = new Handler();
    private Runnable timeoutTask = new TimeoutRunnable(this);
    private ValueAnimator progressAnimator;
    private LottieAnimationView lottieView;
    ProgressBar progressBar;
    /**
     * Set in onAttach by casting the host context, so a host that is not a SplashCallback throws
     * ClassCastException.
     */
    SplashCallback callback;
    private boolean firstOpen;

    /**
     * Ends the wait early. On first open it does nothing. Otherwise it cancels the pending timeout
     * and detaches the progress listener so the animator can no longer move the bar. It then pins
     * the bar at 100 and runs the timeout task at once. progressAnimator is created in
     * onViewCreated, so this must not run before the view exists.
     */
    public void finishNow() {
        if (firstOpen) {
            return;
        }
        handler.removeCallbacks(timeoutTask);
        progressAnimator.removeAllUpdateListeners();
        progressBar.setProgress(100);
        timeoutTask.run();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        callback = (SplashCallback) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lottieView = view.findViewById(R.id.lottieAnimationView);
        lottieView.setImageAssetsFolder("splash/images/");
        lottieView.setAnimation("splash/data.json");
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setMax(100);
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(10000L);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
        // First open relies only on the Lottie end listener and posts no timeout, so finishNow and
        // the timeout path never apply to it.
        if (firstOpen) {
            lottieView.addAnimatorListener(new LoadingEndListener(this));
        } else {
            handler.postDelayed(timeoutTask, 10000L);
        }
        EventReporter.reportEventWithPair(hostContext, "start_lottie_pv", "first_open", String.valueOf(firstOpen));
        lottieView.playAnimation();
        progressAnimator.start();
    }

    /**
     * Leaving the page before the wait ends drops the timeout and the progress animation.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(timeoutTask);
        progressAnimator.cancel();
    }

    /**
     * true selects the first-open path, where the end of the Lottie animation decides when to
     * continue.
     */
    public static LoadingFragment newInstance(boolean from) {
        Bundle args = new Bundle();
        args.putBoolean("from", from);
        LoadingFragment fragment = new LoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        firstOpen = getArguments().getBoolean("from");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_splash;
    }
}
