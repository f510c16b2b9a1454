/*
 * Lets a model map itself to and from rows; DatabaseOperator's class-based query calls
 * fromDdCursor instead of reflection for these subclasses.
 */
package com.tj.cn.commonutils.utils.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A row of a table: its columns by name for writing, and filled from a cursor row by position.
 */
public abstract class DatabaseModel {

    public abstract ContentValues getContentValues();

    public abstract void fromDdCursor(Cursor cur);
}
