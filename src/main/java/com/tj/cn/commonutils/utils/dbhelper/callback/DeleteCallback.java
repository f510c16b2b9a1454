/*
 * Totals the rows removed across calls and passes each result to an optional hook.
 */
package com.tj.cn.commonutils.utils.dbhelper.callback;

/**
 * Told the rows a delete removed.
 */
public abstract class DeleteCallback {
    private int count;

    /**
     * Does nothing by default; override it to react to each result.
     */
    protected void deleteReal(int rows) {
    }

    /**
     * Final, so the total is always updated before the hook runs.
     */
    public final void deleteResult(int rows) {
        count += rows;
        deleteReal(rows);
    }

    public int count() {
        return count;
    }
}
