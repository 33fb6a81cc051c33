/*
 * When the first-open Lottie animation ends, this asks the host activity, through SplashCallback,
 * to continue.
 */
package com.obmeren.qrcodescanner.ui.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LoadingEndListener extends AnimatorListenerAdapter {
  final LoadingFragment fragment;

  LoadingEndListener(LoadingFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    fragment.callback.proceed();
  }
}
