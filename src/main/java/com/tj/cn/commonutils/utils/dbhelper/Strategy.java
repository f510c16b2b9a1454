/*
 * Maps each choice to the SQLiteDatabase conflict constant that insertWithOnConflict and
 * updateWithOnConflict take.
 */
package com.tj.cn.commonutils.utils.dbhelper;

import android.database.sqlite.SQLiteDatabase;

/**
 * What an insert or update does on a clash with an existing row.
 */
public enum Strategy {
    /**
     * REPLACE removes the clashing row and writes the new one.
     */
    REPLACE(SQLiteDatabase.CONFLICT_REPLACE),
    /**
     * IGNORE keeps the existing row and skips the new one.
     */
    IGNORE(SQLiteDatabase.CONFLICT_IGNORE);

    private int conflict;

    Strategy(int conflict) {
        this.conflict = conflict;
    }

    public int getConflict() {
        return conflict;
    }
}
