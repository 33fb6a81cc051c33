/*
 * Passes a tap on the Start button to PrivacyFragment.onStartClick.
 */
package com.obmeren.qrcodescanner.ui.splash;

import android.view.View;

class StartClickListener implements View.OnClickListener {
  final PrivacyFragment fragment;

  StartClickListener(PrivacyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.onStartClick();
  }
}
