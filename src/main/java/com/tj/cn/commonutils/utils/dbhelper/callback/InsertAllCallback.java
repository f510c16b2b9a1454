package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.content.ContentValues;

/**
 * Gives each row of a batch insert; count() tells the rows inserted.
 */
public abstract class InsertAllCallback {
    private int count;

    public abstract ContentValues insertReal(int position);

    public void insertResult(long rowId) {
        if (rowId != -1) {
            count++;
        }
    }

    public int count() {
        return count;
    }
}
