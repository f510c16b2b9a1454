/*
 * Query results flow either row by row into a QueryCallback through deliver, or into a list of
 * models built by fromDdCursor or BaseDBHelper. Writes ask a callback for ContentValues at each
 * position in a range and report each result back to the same callback, so it both supplies the
 * data and counts the outcome. One shared instance is reached through getInstance, and every
 * method checks the db field through isOpen before touching it.
 */
package com.tj.cn.commonutils.utils.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs queries and writes on one SQLite database, on the calling thread: every callback has run
 * when a method returns. With no database open, queries find nothing and writes do nothing.
 */
public class DatabaseOperator {
    private static final String TAG = "DatabaseOperator";
    private static final DatabaseOperator instance = new DatabaseOperator();
    /**
     * Volatile, so a database set on one thread is seen by callers on other threads.
     */
    protected volatile SQLiteDatabase db;

    public static DatabaseOperator getInstance() {
        return instance;
    }

    /**
     * Logs an error every time a call finds db null.
     */
    private boolean isOpen() {
        if (db == null) {
            Log.e(TAG, "database not open");
            return false;
        }
        return true;
    }

    public boolean query(SqlParam param, QueryCallback callback) {
        if (!isOpen()) {
            callback.queryEmpty("database not open");
            return false;
        }
        // A null column list selects all columns, and the param's limit text caps the rows
        // returned.
        Cursor cursor = db.query(param.table(), null, param.selection(), param.value(), param.groupBy(),
                param.having(), param.orderBy(), param.limit());
        return deliver(cursor, callback);
    }

    /**
     * Returns false after a single queryEmpty call when there are no rows, and otherwise true
     * after one query call per row. The cursor is closed in finally, even if a callback throws, so
     * callbacks must not keep it.
     */
    private static boolean deliver(Cursor cursor, QueryCallback callback) {
        try {
            if (!cursor.moveToFirst()) {
                callback.queryEmpty("no data");
                return false;
            }
            do {
                callback.query(cursor);
            } while (cursor.moveToNext());
            return true;
        } finally {
            cursor.close();
        }
    }

    /**
     * Unlike the SqlParam query, this takes no limit. On a reflective failure it logs and returns
     * the rows built so far.
     */
    public <T> List<T> query(String table, String selection, String[] args, String groupBy, String having,
                             String orderBy, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (!isOpen()) {
            return list;
        }
        try (Cursor cursor = db.query(table, null, selection, args, groupBy, having, orderBy)) {
            // A fresh cursor starts before the first row, so moveToNext visits each row exactly
            // once.
            while (cursor.moveToNext()) {
                if (DatabaseModel.class.isAssignableFrom(cls)) {
                    T model = cls.newInstance();
                    ((DatabaseModel) model).fromDdCursor(cursor);
                    list.add(model);
                } else {
                    list.add(BaseDBHelper.getIntance().cursorfromModel(cursor, cls));
                }
            }
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "query " + table + ": " + e.getMessage());
        }
        return list;
    }

    public int queryCount(SqlParam param) {
        if (!isOpen()) {
            return 0;
        }
        // Only table and selection are used: table ResultModel with selection UUID = ? becomes
        // SELECT COUNT(*) FROM ResultModel WHERE UUID = ?, with the ? bound from value().
        String sql = "SELECT COUNT(*) FROM " + param.table()
                + (param.selection() == null ? "" : " WHERE " + param.selection());
        try (Cursor cursor = db.rawQuery(sql, param.value())) {
            // COUNT(*) yields one row; 0 is the fallback if no row comes back.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public void rawQuery(String sql, String[] args, QueryCallback callback) {
        if (!isOpen()) {
            callback.queryEmpty("database not open");
            return;
        }
        // The found-or-empty result of deliver is dropped here; only the callback tells the
        // caller.
        deliver(db.rawQuery(sql, args), callback);
    }

    /**
     * Visits positions from start up to end, end excluded: start 2 and end 5 ask for 2, 3 and 4.
     * Each insert stands alone outside insertAll, so a failure part way through keeps the earlier
     * rows.
     */
    public void insert(SqlParam param, int start, int end, Strategy strategy, InsertCallback callback) {
        if (!isOpen()) {
            return;
        }
        for (int i = start; i < end; i++) {
            ContentValues cv = callback.insertReal(i);
            // A null ContentValues skips the position with no result call, so count() does not
            // include it.
            if (cv != null) {
                // The returned row id, which is -1 on failure, goes to insertResult.
                callback.insertResult(db.insertWithOnConflict(param.table(), null, cv, strategy.getConflict()));
            }
        }
    }

    public void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback) {
        if (!isOpen()) {
            return;
        }
        // One transaction makes the batch all or nothing and avoids a commit for every row.
        db.beginTransaction();
        try {
            insert(param, start, end, strategy, callback);
            // Reached only if no insert threw; endTransaction then commits, and otherwise it rolls
            // back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Each position's values apply to every row matching the param's selection, with the same args
     * each time; the number of changed rows goes to updateResult.
     */
    public void update(SqlParam param, Strategy strategy, int start, int end, UpdateCallback callback) {
        if (!isOpen()) {
            return;
        }
        for (int i = start; i < end; i++) {
            ContentValues cv = callback.updateReal(i);
            if (cv != null) {
                callback.updateResult(db.updateWithOnConflict(param.table(), cv, param.selection(), param.value(),
                        strategy.getConflict()));
            }
        }
    }

    public void delete(SqlParam param, int start, int end, DeleteCallback callback) {
        if (!isOpen()) {
            return;
        }
        // A single delete covers the whole selection, and a null selection removes every row of
        // the table. The callback may be null.
        int rows = db.delete(param.table(), param.selection(), param.value());
        if (callback != null) {
            callback.deleteResult(rows);
        }
    }
}
