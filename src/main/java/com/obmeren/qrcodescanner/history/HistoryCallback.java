/*
 * Supplies the listener handed to DbSync.migrate during a history database upgrade; both callbacks
 * ignore their arguments and do nothing.
 */
package com.obmeren.qrcodescanner.history;

import org.greenrobot.greendao.database.Database;

class HistoryCallback implements DbSync.SyncListener {

    final HistoryDbHelper helper;

    HistoryCallback(HistoryDbHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void onFinished(Database db, boolean ifNotExists)
    {
    }

    @Override
    public void onPrepared(Database db, boolean ifExists)
    {
    }
}
