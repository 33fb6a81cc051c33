/*
 * Checks the scan-history table through the app's DAO session: listing all rows versus only
 * favourites, storing updates and deletes, and keeping rows when an older database file is opened
 * by the app's helper. Each test starts from an empty table, and the row counts asserted depend on
 * that.
 */
package com.obmeren.qrcodescanner.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obmeren.qrcodescanner.AppContext;
import com.obmeren.qrcodescanner.HistoryQuery;
import com.obmeren.qrcodescanner.bean.HistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import dhy.qrcodescanner.dao.DaoMaster;
import dhy.qrcodescanner.dao.HistoryBeanDao;

@RunWith(RobolectricTestRunner.class)
public class HistoryStorageTest {

    private final HistoryBeanDao dao = AppContext.getInstance().getDaoSession().getHistoryBeanDao();

    /**
     * Arguments follow the column order seen in the upgrade test: a null id so the database
     * assigns one, scanner type, result, creation time, collected flag and create type.
     */
    private HistoryBean insert(String result, boolean collected) {
        HistoryBean bean = new HistoryBean(null, 1, result, System.currentTimeMillis(), collected, 2);
        dao.insert(bean);
        return bean;
    }

    @Test
    public void historyListsEveryRowAndFavoritesOnlyCollectedOnes() {
        insert("a", false);
        insert("b", true);
        insert("c", true);

        // true returns every row, false only the collected ones.
        assertEquals(3, HistoryQuery.loadHistory(true).size());
        List<HistoryBean> favorites = HistoryQuery.loadHistory(false);
        assertEquals(2, favorites.size());
        for (HistoryBean bean : favorites) {
            assertTrue(bean.isCollected());
        }
    }

    @Test
    public void updateStoresTheCollectedFlagAndDeleteRemovesTheRow() {
        HistoryBean kept = insert("kept", false);
        HistoryBean deleted = insert("deleted", false);

        kept.setCollected(true);
        dao.update(kept);
        dao.delete(deleted);
        // Clears the DAO's cache of loaded entities so the list below is read back from the
        // database rather than handing back the same objects the test changed.
        dao.detachAll();

        List<HistoryBean> all = HistoryQuery.loadHistory(true);
        assertEquals(1, all.size());
        assertEquals("kept", all.get(0).getResult());
        assertTrue(all.get(0).isCollected());
    }

    @Test
    public void upgradeFromAnOlderVersionKeepsTheRows() {
        Context context = RuntimeEnvironment.getApplication();
        // Version 1 had no CREATE_TYPE column.
        SQLiteOpenHelper old = new SQLiteOpenHelper(context, "old.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE \"HISTORY_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "\"SCANNER_TYPE\" INTEGER NOT NULL, \"RESULT\" TEXT, \"CREATE_TIME\" INTEGER NOT NULL,"
                        + "\"IS_COLLECTED\" INTEGER NOT NULL)");
                db.execSQL("INSERT INTO HISTORY_BEAN (SCANNER_TYPE, RESULT, CREATE_TIME, IS_COLLECTED) VALUES (9, 'https://a.example', 5, 1)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening creates the file, table and row; closing releases it before the app's helper
        // opens the same name.
        old.getWritableDatabase().close();

        // Opening through the app's helper runs its upgrade on the version-1 file.
        HistoryBeanDao upgraded = new DaoMaster(new HistoryDbHelper(context, "old.db").getWritableDb())
                .newSession().getHistoryBeanDao();

        List<HistoryBean> rows = upgraded.loadAll();
        assertEquals(1, rows.size());
        assertEquals("https://a.example", rows.get(0).getResult());
        assertEquals(9, rows.get(0).getScannerType());
        assertEquals(5, rows.get(0).getCreateTime());
        assertTrue(rows.get(0).isCollected());
        // The column absent in version 1 reads as 0 for the carried-over row, while the other four
        // values survive unchanged.
        assertEquals(0, rows.get(0).getCreateType());
    }
}
