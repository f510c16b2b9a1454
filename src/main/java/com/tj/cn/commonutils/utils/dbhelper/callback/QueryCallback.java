/*
 * Wraps the subclass hooks in final methods so count() tracks every row handed over.
 */
package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.database.Cursor;

/**
 * Gets each row of a query with the cursor on it, or one call of queryEmptyReal when none match.
 */
public abstract class QueryCallback {
    private int count;

    protected abstract void queryReal(Cursor cursor);

    protected abstract void queryEmptyReal(String tipInfo);

    /**
     * The cursor is closed after the last row, so read values here rather than keeping the cursor.
     */
    public final void query(Cursor cursor) {
        count++;
        queryReal(cursor);
    }

    /**
     * Leaves count untouched, so it stays 0 for an empty result.
     */
    public final void queryEmpty(String tipInfo) {
        queryEmptyReal(tipInfo);
    }

    public int count() {
        return count;
    }
}
