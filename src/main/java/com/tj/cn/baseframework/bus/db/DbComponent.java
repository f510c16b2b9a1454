/*
 * Opens the database lazily under the object's lock and lets a subclass lay down its schema
 * through createBaseTable right after each open. Closing clears the inherited handle, so a later
 * open starts fresh.
 */
package com.tj.cn.baseframework.bus.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseOperator;

import java.io.File;

/**
 * One SQLite database file, path/file, with its schema: opened once and shared by every thread.
 */
public abstract class DbComponent extends DatabaseOperator {
    private static final String TAG = "DbComponent";
    private final String key;
    private final String path;
    private final String file;

    public DbComponent(String key, String path, String file) {
        this.key = key;
        this.path = path;
        this.file = file;
    }

    public abstract void createBaseTable();

    public synchronized void openDatabase() {
        // A call while the database is open does nothing, so createBaseTable runs once per open.
        if (db != null && db.isOpen()) {
            return;
        }
        // The result of mkdirs is ignored, so a folder that cannot be made shows up as a failure
        // of openOrCreateDatabase.
        new File(path).mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(new File(path, file), null);
        createBaseTable();
    }

    public synchronized void closeDatabase() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * Runs a schema statement; a failing one is logged and the next runs.
     */
    protected void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            // The key in the log line tells which database the statement failed on.
            Log.e(TAG, key + ": " + e.getMessage());
        }
    }
}
