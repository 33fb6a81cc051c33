/*
 * Copies each value of LoadingFragment's 0 to 100 animator into its progress bar. finishNow
 * removes this listener so the bar stays at 100.
 */
package com.obmeren.qrcodescanner.ui.splash;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final LoadingFragment fragment;

  ProgressUpdateListener(LoadingFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    fragment.progressBar.setProgress((Integer) animation.getAnimatedValue());
  }
}
