package com.dorroto.sdk.amberadsdk.manager;

import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;

public interface IAmberBannerManager extends IAdSpace {
    /**
     * Puts a placeholder of the banner's size into the layout that will show the banner.
     */
    void addSpaceViewToAdLayout(ViewGroup adLayout);
}
