/*
 * HistoryPresenter implements this interface, which declares no methods.
 */
package com.obmeren.qrcodescanner.ui.history;

public interface HistoryDataSource {
}
