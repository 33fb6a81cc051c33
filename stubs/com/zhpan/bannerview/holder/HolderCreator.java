package com.zhpan.bannerview.holder;

/**
 * Stand-in for zhpan BannerViewPager's holder factory (the library isn't served).
 */
public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
