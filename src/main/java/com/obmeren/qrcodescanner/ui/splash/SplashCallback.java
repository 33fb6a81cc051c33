package com.obmeren.qrcodescanner.ui.splash;

/**
 * This interface can tell the activity that the procedure can be continued.
 */

public interface SplashCallback {
  /**
   * Called when the loading wait ends: on timeout, on animation end, or early on ad load.
   */
  void proceed();
}
