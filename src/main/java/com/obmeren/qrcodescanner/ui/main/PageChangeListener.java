package com.obmeren.qrcodescanner.ui.main;

import androidx.viewpager.widget.ViewPager;

/**
 * Reports each page the user moves to as a tab click.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final MainActivity activity;

    PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.launchHandler.trackTabClick(position);
    }
}
