package com.zhpan.bannerview.holder;

import android.view.View;

/**
 * Stand-in for zhpan BannerViewPager's page holder (the library isn't served): the layout of a
 * page and how an item fills it.
 */
public interface ViewHolder<T> {
    int getLayoutId();

    void onBind(View itemView, T data, int position, int size);
}
