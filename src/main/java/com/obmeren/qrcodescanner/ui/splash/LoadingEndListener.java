package com.obmeren.qrcodescanner.ui.splash;

import android.animation.Animator;

import com.obmeren.qrcodescanner.util.AnimatorAdapter;

class LoadingEndListener extends AnimatorAdapter {
  final LoadingFragment fragment;

  LoadingEndListener(LoadingFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * In first-open mode the end of the Lottie animation, not a timeout, triggers proceed.
   */
  @Override public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    fragment.callback.proceed();
  }
}
