/*
 * Provides a ViewPager whose swiping can be turned off with setNoScroll. While it is off, the
 * pager neither intercepts nor handles touches, leaving them to its children and parent.
 * setCurrentItem still changes pages from code.
 */
package com.obmeren.qrcodescanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * Defaults to false, so the pager swipes normally until told otherwise.
     */
    private boolean noScroll = false;
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    public void setNoScroll(boolean noScroll){
        this.noScroll=noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll){
            // Allows the parent to intercept again, so an enclosing scrolling view can take the
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }else return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)return false;
        return super.onTouchEvent(ev);
    }
}
