/*
 * Does all mapping by reflection on each call. columns() collects the fields, cursorfromModel
 * writes a row's values into a new instance by field type, and translateContentValues reads the
 * fields back out. One shared instance serves every caller and keeps no state between calls.
 */
package com.tj.cn.commonutils.utils.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps a cursor row to a model and a model to ContentValues by its instance fields, each field
 * under its own name as the column.
 */
public class BaseDBHelper {
    private static final BaseDBHelper instance = new BaseDBHelper();

    public static BaseDBHelper getIntance() {
        return instance;
    }

    /**
     * Only fields declared by cls itself count, so a superclass's fields are neither read nor
     * written; setAccessible lets private fields be used.
     */
    private static List<Field> columns(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Field field : cls.getDeclaredFields()) {
            int mod = field.getModifiers();
            // Synthetic fields, such as an inner class's outer reference, are left out along with
            // static and transient ones.
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    /**
     * Needs a no-argument constructor that newInstance can reach. A failure there, or while
     * setting a field, becomes an IllegalArgumentException that names the class.
     */
    public <T> T cursorfromModel(Cursor cursor, Class<T> cls) {
        try {
            T model = cls.newInstance();
            for (Field field : columns(cls)) {
                int index = cursor.getColumnIndex(field.getName());
                // A missing column or SQL NULL leaves the field at its constructor value, for
                // example 0 for an int.
                if (index == -1 || cursor.isNull(index)) {
                    continue;
                }
                // Fields of any type not listed below, such as enums, are skipped on read, even
                // though translateContentValues writes them as text.
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(model, cursor.getShort(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    // Booleans come from an integer column: 0 is false, and any other value is
                    // true.
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == byte[].class) {
                    field.set(model, cursor.getBlob(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls.getName() + " can't be made from a row", e);
        }
    }

    /**
     * Every field gets an entry, null ones through putNull, so an update with these values also
     * clears the columns whose fields are null.
     */
    public ContentValues translateContentValues(Object model) {
        ContentValues cv = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                String name = field.getName();
                if (value == null) {
                    cv.putNull(name);
                } else if (value instanceof byte[]) {
                    cv.put(name, (byte[]) value);
                } else if (value instanceof Boolean) {
                    cv.put(name, (Boolean) value);
                } else if (value instanceof Number) {
                    putNumber(cv, name, (Number) value);
                } else {
                    // Any other object, such as an enum, is stored as its toString() text.
                    cv.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return cv;
    }

    /**
     * Float and Double go in as double, and every other Number as long: Integer 7 becomes 7L,
     * Short 3 becomes 3L.
     */
    private static void putNumber(ContentValues cv, String name, Number value) {
        if (value instanceof Double || value instanceof Float) {
            cv.put(name, value.doubleValue());
        } else {
            cv.put(name, value.longValue());
        }
    }
}
