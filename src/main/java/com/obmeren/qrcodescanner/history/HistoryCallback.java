package com.obmeren.qrcodescanner.history;

import k.a.a.a.a_2;

/**
 * Both callbacks have empty bodies, so nothing reacts when migration is prepared or finished.
 */
class HistoryCallback implements DbSync.SyncListener {

    final HistoryDbHelper helper;

    HistoryCallback(HistoryDbHelper historydbhelper)
    {
        super();
        helper = historydbhelper;
    }

    @Override
    public void onFinished(a_2 db, boolean flag)
    {
    }

    @Override
    public void onPrepared(a_2 db, boolean flag)
    {
    }
}
