package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;

/**
 * A row of the CJPiling table, which no schema creates and no screen reads: it holds no columns.
 */
public class CJPilingProcessModel extends DatabaseModel {

    @Override
    public ContentValues getContentValues() {
        return new ContentValues();
    }

    @Override
    public void fromDdCursor(Cursor cur) {
    }
}
