/*
 * Sort option that pairs one of the four sort constants with a display name. In the comparators,
 * only SORT_BY_CATEGORY changes the order; every other value falls back to newest-first by time.
 */
package com.obmeren.qrcodescanner.bean;

public class SortType {

    /**
     * 按照时间顺序排序
     */
    public static final int SORT_BY_DATE = 0;
    /**
     * 按照扫描类型排序
     */
    public static final int SORT_BY_CATEGORY = 1;

    public static final int SORT_ONLY_SCAN = 2;

    public static final int SORT_ONLY_CREATE = 3;

    /**
     * This field holds one of the constants above and is compared with them by value.
     */
    private int type;
    private String sortName;

    public SortType(int type, String sortName) {
        this.type = type;
        this.sortName = sortName;
    }

    public String getSortName() {
        return sortName;
    }

    public int getType() {
        return type;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
