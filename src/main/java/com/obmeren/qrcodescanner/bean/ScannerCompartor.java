/*
 * Orders history entries. Category sort puts the higher scanner type first; any other sort type
 * puts the newest createTime first.
 */
package com.obmeren.qrcodescanner.bean;

import java.util.Comparator;

public class ScannerCompartor implements Comparator<HistoryBean> {

    private int sortType;

    public ScannerCompartor(int type) {
        sortType = type;
    }

    @Override
    public int compare(HistoryBean o1, HistoryBean o2) {
        if (sortType == SortType.SORT_BY_CATEGORY) {
            return o2.getScannerType() - o1.getScannerType();
        } else {
            // The arguments are swapped for descending order, so a time of 200 comes before 100.
            return Long.compare(o2.getCreateTime(), o1.getCreateTime());
        }
    }
}
