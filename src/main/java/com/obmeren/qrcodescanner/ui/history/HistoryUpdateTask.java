/*
 * A Runnable that applies one batch of HistoryBean rows through the DAO on a worker thread. With
 * add true it deletes the rows, and otherwise it updates them, each as one transaction.
 * deleteItems passes true on the history page and false on favorites.
 */
package com.obmeren.qrcodescanner.ui.history;

import com.obmeren.qrcodescanner.AppContext;

import java.util.List;

class HistoryUpdateTask implements Runnable {

    final boolean add;
    final HistoryPresenter presenter;
    final List histories;

    HistoryUpdateTask(HistoryPresenter presenter, boolean add, List histories) {
        this.presenter = presenter;
        this.add = add;
        this.histories = histories;
    }

    @Override
    public void run() {
        if (add) {
            AppContext.getInstance().getDaoSession().getHistoryBeanDao().deleteInTx(histories);
        } else {
            AppContext.getInstance().getDaoSession().getHistoryBeanDao().updateInTx(histories);
        }
    }
}
