/*
 * Opens the greenDAO history database and, on a schema upgrade, passes the history table to
 * DbSync.migrate together with a do-nothing HistoryCallback.
 */
package com.obmeren.qrcodescanner.history;

import android.content.Context;

import dhy.qrcodescanner.dao.DaoMaster;
import dhy.qrcodescanner.dao.HistoryBeanDao;
import org.greenrobot.greendao.database.Database;

public class HistoryDbHelper extends DaoMaster.OpenHelper {

    public HistoryDbHelper(Context context, String s)
    {
        super(context, s);
    }

    @Override
    public void onUpgrade(Database db, int i, int j)
    {
        // The old and new version numbers i and j are not consulted, so every upgrade runs this
        // same migration of the HistoryBeanDao table.
        DbSync.migrate(db, new HistoryCallback(this), new Class[] {
            HistoryBeanDao.class
        });
    }


}
