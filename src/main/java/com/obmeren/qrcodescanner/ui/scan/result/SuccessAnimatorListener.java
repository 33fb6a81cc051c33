package com.obmeren.qrcodescanner.ui.scan.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the scan-success animation ends, it moves aside for the result.
 */
class SuccessAnimatorListener extends AnimatorListenerAdapter {
    final ScanResultActivity activity;

    SuccessAnimatorListener(ScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.playScanAnimation();
    }
}
