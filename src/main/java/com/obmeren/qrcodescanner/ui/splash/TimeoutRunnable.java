/*
 * Calls proceed for LoadingFragment, either after the 10-second timeout or from finishNow. It does
 * so only while the host activity exists and is not finishing or destroyed.
 */
package com.obmeren.qrcodescanner.ui.splash;

import android.app.Activity;
import android.os.Build;

class TimeoutRunnable implements Runnable {
  final LoadingFragment fragment;

  TimeoutRunnable(LoadingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    Activity activity = fragment.getActivity();
    if (null != activity && !activity.isFinishing()) {
      // isDestroyed exists only from API 17.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
        return;
      }
      fragment.callback.proceed();
    }
  }
}
