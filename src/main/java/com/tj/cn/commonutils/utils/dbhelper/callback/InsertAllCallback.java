package com.tj.cn.commonutils.utils.dbhelper.callback;

/**
 * Gives each row of a batch insert, which runs in one transaction; count() tells the rows inserted.
 */
public abstract class InsertAllCallback extends InsertCallback {
}
