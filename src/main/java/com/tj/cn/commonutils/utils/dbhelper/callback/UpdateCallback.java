/*
 * Supplies values by position to DatabaseOperator.update and adds up the changed rows.
 */
package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.content.ContentValues;

/**
 * Gives the values to set at each position; count() tells the rows changed.
 */
public abstract class UpdateCallback {
    private int count;

    public abstract ContentValues updateReal(int position);

    /**
     * Each result is added: three positions changing two rows each give 6.
     */
    public void updateResult(int rows) {
        count += rows;
    }

    public int count() {
        return count;
    }
}
