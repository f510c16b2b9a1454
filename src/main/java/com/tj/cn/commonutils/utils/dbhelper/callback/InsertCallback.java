/*
 * Supplies rows by position to DatabaseOperator.insert and counts the successful inserts reported
 * back.
 */
package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.content.ContentValues;

/**
 * Gives the row to insert at each position; count() tells the rows inserted.
 */
public abstract class InsertCallback {
    private int count;

    public abstract ContentValues insertReal(int position);

    /**
     * Only ids other than -1 are counted; an override that skips super.insertResult loses count().
     */
    public void insertResult(long rowId) {
        if (rowId != -1) {
            count++;
        }
    }

    public int count() {
        return count;
    }
}
