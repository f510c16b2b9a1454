/*
 * Holds one name and value setting with its update time, and converts it to ContentValues for
 * writing and back from a Cursor row when reading.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;

public class ConfigModel extends DatabaseModel {

    private String Name;
    private String Value;
    private long UpdateTime;

    public ConfigModel() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public long getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        UpdateTime = updateTime;
    }

    @Override
    public ContentValues getContentValues() {

        ContentValues contentValues = new ContentValues();
        // Only these three keys are written; the model has no id field.
        contentValues.put("Name", getName());
        contentValues.put("Value", getValue());
        contentValues.put("UpdateTime", getUpdateTime());

        return contentValues;
    }

    @Override
    public void fromDdCursor(Cursor cur) {

        // Columns are read by position, so the query must return Name, Value and UpdateTime as
        // columns 0, 1 and 2 in that order.
        setName(cur.getString(0));
        setValue(cur.getString(1));
        setUpdateTime(cur.getLong(2));

    }

}
