package com.dornenia.framework.db.converter;

// Stand-in for the framework's ColumnConverter: converts one field type to and from its SQLite column.

import android.database.Cursor;

import com.dornenia.framework.db.sqlite.ColumnDbType;

public interface ColumnConverter<T> {

    /**
     * Reads the column at index of the cursor's current row; SQL NULL gives null.
     */
    T getFieldValue(final Cursor cursor, int index);

    /**
     * Parses the field value from its text form; empty text gives null.
     */
    T getFieldValue(final String fieldStringValue);

    /**
     * The value bound for the column: null, a Number, a String or a byte[].
     */
    Object fieldValue2ColumnValue(T fieldValue);

    ColumnDbType getColumnDbType();
}
