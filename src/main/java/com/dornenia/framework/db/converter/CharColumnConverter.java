/*
 * Stores a Character in an INTEGER column as its numeric code, e.g. 'A' as 65, and reads it back
 * with a char cast; SQL NULL and a null field map to each other.
 */
package com.dornenia.framework.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.dornenia.framework.db.sqlite.ColumnDbType;

public class CharColumnConverter implements ColumnConverter<Character> {
    public Character getFieldValue(final Cursor cursor, int index) {
        return cursor.isNull(index) ? null : (char) cursor.getInt(index);
    }

    public Character getFieldValue(final String fieldStringValue) {
        // Only the first character is kept, so "abc" yields 'a'; a null or empty string gives
        // null.
        return TextUtils.isEmpty(fieldStringValue) ? null : fieldStringValue.charAt(0);
    }

    public Object fieldValue2ColumnValue(Character fieldValue) {
        return fieldValue == null ? null : (int) fieldValue;
    }

    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
