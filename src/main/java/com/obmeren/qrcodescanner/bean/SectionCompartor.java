package com.obmeren.qrcodescanner.bean;

import com.obmeren.qrcodescanner.ui.history.HistorySection;

import java.util.Comparator;

/**
 * Category sort puts the higher type first; any other sort type orders by getCreateTime, newest
 * first.
 */
public class SectionCompartor implements Comparator<HistorySection> {

    private int sortType;

    public SectionCompartor(int type) {
        sortType = type;
    }

    @Override
    public int compare(HistorySection o1, HistorySection o2) {
        if (sortType == SortType.SORT_BY_CATEGORY) {
            return o2.getType() - o1.getType();
        } else {
            return Long.compare(o2.getCreateTime(), o1.getCreateTime());
        }
    }
}
