/*
 * Callbacks HistoryPresenter uses to hand sort options, built sections and deletion completion to
 * the screen.
 */
package com.obmeren.qrcodescanner.ui.history;

import com.obmeren.qrcodescanner.bean.SortType;

import java.util.List;

public interface HistoryView {
    void showSortTypes(List<SortType> data);

    void onItemsRemoved();

    void showItems(List<HistorySection> buildSections);
}
