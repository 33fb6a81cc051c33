/*
 * Applies every seekbar progress change to the scan view's zoom, whether the user dragged the bar
 * or ScanFragment's zoom buttons called setProgress; touch start and stop events are ignored.
 */
package com.obmeren.qrcodescanner.ui.camera;

import android.widget.SeekBar;

// 缩放SeekBar监听
class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Keeps the fragment so that each progress change can reach its scanView.
     */
    final ScanFragment fragment;

    ZoomSeekListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        fragment.scanView.setZoom(i);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
