/*
 * Holds a single history entry in a public field so that it can be passed as one object.
 */
package com.obmeren.qrcodescanner.event;

import com.obmeren.qrcodescanner.bean.HistoryBean;

public class HistoryWrapper {

    public HistoryBean historyBean;

    public HistoryWrapper(HistoryBean historyBean) {
        this.historyBean = historyBean;
    }
}
