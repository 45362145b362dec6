/*
 * Maps a Boolean field to an INTEGER column holding 1 or 0, with SQL NULL and a null field
 * standing for each other in both directions.
 */
package com.dornenia.framework.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.dornenia.framework.db.sqlite.ColumnDbType;

public class BooleanColumnConverter implements ColumnConverter<Boolean> {
    public Boolean getFieldValue(final Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
    }

    public Boolean getFieldValue(final String fieldStringValue) {
        // A one-character string is true only when it is "1", so "0" or "t" give false; longer
        // strings go through Boolean.valueOf, so any casing of "true" is true and everything else
        // false.
        return TextUtils.isEmpty(fieldStringValue) ? null : fieldStringValue.length() == 1 ? "1".equals(fieldStringValue) : Boolean.valueOf(fieldStringValue);
    }

    public Object fieldValue2ColumnValue(Boolean fieldValue) {
        return fieldValue == null ? null : (fieldValue ? 1 : 0);
    }

    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
