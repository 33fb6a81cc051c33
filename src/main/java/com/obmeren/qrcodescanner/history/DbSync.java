package com.obmeren.qrcodescanner.history;

import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the tables of the given DAOs to the schema the DAOs now declare and keeps their rows: each
 * table is copied to a temporary table, dropped, created again by its DAO, and refilled with the
 * columns the old and new tables share. A column that is new and NOT NULL gets 0 in old rows.
 */
public final class DbSync {

    private static final String TAG = "DbSync";

    public interface SyncListener {
        /**
         * The old tables are dropped; the flag is the "if exists" used to drop them.
         */
        void onPrepared(Database db, boolean ifExists);

        /**
         * The new tables are created and refilled; the flag is the "if not exists" used to create
         * them.
         */
        void onFinished(Database db, boolean ifNotExists);
    }

    private DbSync() {
    }

    @SafeVarargs
    public static void migrate(Database db, SyncListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = tableName(daoClass);
            tables.add(table);
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            if (tableExists(db, table)) {
                db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
            }
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            invokeTableMethod(daoClass, "dropTable", db, true);
        }
        if (listener != null) {
            listener.onPrepared(db, true);
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            invokeTableMethod(daoClass, "createTable", db, false);
        }
        for (String table : tables) {
            restore(db, table);
        }
        if (listener != null) {
            listener.onFinished(db, false);
        }
    }

    private static void restore(Database db, String table) {
        String temp = table + "_TEMP";
        if (!tableExists(db, temp)) {
            return;
        }
        List<String> oldColumns = new ArrayList<>();
        for (String[] column : columns(db, temp)) {
            oldColumns.add(column[0]);
        }
        StringBuilder into = new StringBuilder();
        StringBuilder select = new StringBuilder();
        List<Object> defaults = new ArrayList<>();
        for (String[] column : columns(db, table)) {
            boolean kept = oldColumns.contains(column[0]);
            if (!kept && !"1".equals(column[1])) {
                continue;
            }
            if (into.length() > 0) {
                into.append(',');
                select.append(',');
            }
            into.append('"').append(column[0]).append('"');
            if (kept) {
                select.append('"').append(column[0]).append('"');
            } else {
                select.append('?');
                defaults.add(0);
            }
        }
        db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"",
                defaults.toArray());
        db.execSQL("DROP TABLE \"" + temp + "\"");
    }

    /**
     * Name and NOT NULL flag ("1" or "0") of each column of a table.
     */
    private static List<String[]> columns(Database db, String table) {
        List<String[]> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (cursor.moveToNext()) {
                columns.add(new String[]{cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("notnull"))});
            }
        }
        return columns;
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE name = ? UNION ALL SELECT COUNT(*) FROM sqlite_temp_master WHERE name = ?",
                new String[]{table, table})) {
            int count = 0;
            while (cursor.moveToNext()) {
                count += cursor.getInt(0);
            }
            return count > 0;
        }
    }

    private static String tableName(Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            return (String) daoClass.getField("TABLENAME").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(daoClass.getName() + " has no TABLENAME", e);
        }
    }

    private static void invokeTableMethod(Class<? extends AbstractDao<?, ?>> daoClass, String method,
                                          Database db, boolean flag) {
        try {
            daoClass.getMethod(method, Database.class, boolean.class).invoke(null, db, flag);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, method + " failed for " + daoClass.getName(), e);
            throw new IllegalStateException(e);
        }
    }
}
