/*
 * Maps each storable field type to a ColumnConverter, which reads the value from a cursor, parses
 * it from text, turns it into the value bound to SQLite and names its column type. TableInfo picks
 * converters by declared field type through getColumnConverter. DbUtils.bind runs every bound
 * value through convert2ColumnValue, which looks its converter up by the value's runtime class.
 * The map is filled once in the static initializer and only read afterwards.
 */
package com.dornenia.framework.db.converter;

// Part of the stand-in for the framework's db package: picks the ColumnConverter for a field type.

import android.database.Cursor;
import android.text.TextUtils;

import com.dornenia.framework.db.sqlite.ColumnDbType;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ColumnConverterFactory {

    /**
     * Keyed by exact class; primitives are registered next to their wrappers because declared
     * field types can be primitive while runtime values are always boxed.
     */
    private static final Map<Class<?>, ColumnConverter<?>> CONVERTERS = new HashMap<Class<?>, ColumnConverter<?>>();

    static {
        BooleanColumnConverter booleanConverter = new BooleanColumnConverter();
        CONVERTERS.put(Boolean.class, booleanConverter);
        CONVERTERS.put(boolean.class, booleanConverter);
        CharColumnConverter charConverter = new CharColumnConverter();
        CONVERTERS.put(Character.class, charConverter);
        CONVERTERS.put(char.class, charConverter);
        IntegerColumnConverter integerConverter = new IntegerColumnConverter();
        CONVERTERS.put(Integer.class, integerConverter);
        CONVERTERS.put(int.class, integerConverter);
        LongColumnConverter longConverter = new LongColumnConverter();
        CONVERTERS.put(Long.class, longConverter);
        CONVERTERS.put(long.class, longConverter);
        DoubleColumnConverter doubleConverter = new DoubleColumnConverter();
        CONVERTERS.put(Double.class, doubleConverter);
        CONVERTERS.put(double.class, doubleConverter);
        FloatColumnConverter floatConverter = new FloatColumnConverter();
        CONVERTERS.put(Float.class, floatConverter);
        CONVERTERS.put(float.class, floatConverter);
        CONVERTERS.put(String.class, new StringColumnConverter());
        CONVERTERS.put(byte[].class, new ByteArrayColumnConverter());
        CONVERTERS.put(Date.class, new DateColumnConverter());
    }

    private ColumnConverterFactory() {
    }

    /**
     * The converter for a field type, or null when the type cannot be stored.
     */
    public static ColumnConverter<?> getColumnConverter(Class<?> fieldType) {
        // The lookup is exact, so a subclass of a listed type gets null just like an unlisted
        // type.
        return CONVERTERS.get(fieldType);
    }

    /**
     * Converts a field value (Boolean, Character, Date, ...) to the value bound for its column.
     * Values of other types are returned unchanged.
     */
    @SuppressWarnings("unchecked")
    public static Object convert2ColumnValue(Object fieldValue) {
        if (fieldValue == null) {
            return null;
        }
        // For Integer, Long, Double, Float, String and byte[] the converter returns the value
        // unchanged, so passing a value through twice, as getColumnValue then bind do, gives the
        // same result; new Date(1000) becomes 1000L.
        ColumnConverter<Object> converter = (ColumnConverter<Object>) CONVERTERS.get(fieldValue.getClass());
        return converter == null ? fieldValue : converter.fieldValue2ColumnValue(fieldValue);
    }

    private static class StringColumnConverter implements ColumnConverter<String> {
        public String getFieldValue(final Cursor cursor, int index) {
            // getString already gives null for SQL NULL; the check keeps the same shape as the
            // numeric converters.
            return cursor.isNull(index) ? null : cursor.getString(index);
        }

        public String getFieldValue(final String fieldStringValue) {
            return fieldStringValue;
        }

        public Object fieldValue2ColumnValue(String fieldValue) {
            return fieldValue;
        }

        public ColumnDbType getColumnDbType() {
            return ColumnDbType.TEXT;
        }
    }

    private static class IntegerColumnConverter implements ColumnConverter<Integer> {
        public Integer getFieldValue(final Cursor cursor, int index) {
            // Checked first because a cursor's getInt gives a number for SQL NULL, which would
            // make 0 and no value look the same.
            return cursor.isNull(index) ? null : cursor.getInt(index);
        }

        public Integer getFieldValue(final String fieldStringValue) {
            // Null or empty text gives null; otherwise valueOf parses it, e.g. "42" gives 42,
            // while "4x" throws NumberFormatException.
            return TextUtils.isEmpty(fieldStringValue) ? null : Integer.valueOf(fieldStringValue);
        }

        public Object fieldValue2ColumnValue(Integer fieldValue) {
            return fieldValue;
        }

        public ColumnDbType getColumnDbType() {
            return ColumnDbType.INTEGER;
        }
    }

    private static class LongColumnConverter implements ColumnConverter<Long> {
        public Long getFieldValue(final Cursor cursor, int index) {
            // getLong keeps the full 64-bit range that bind writes with bindLong.
            return cursor.isNull(index) ? null : cursor.getLong(index);
        }

        public Long getFieldValue(final String fieldStringValue) {
            return TextUtils.isEmpty(fieldStringValue) ? null : Long.valueOf(fieldStringValue);
        }

        public Object fieldValue2ColumnValue(Long fieldValue) {
            return fieldValue;
        }

        public ColumnDbType getColumnDbType() {
            return ColumnDbType.INTEGER;
        }
    }

    private static class DoubleColumnConverter implements ColumnConverter<Double> {
        public Double getFieldValue(final Cursor cursor, int index) {
            return cursor.isNull(index) ? null : cursor.getDouble(index);
        }

        public Double getFieldValue(final String fieldStringValue) {
            // Parsed by Double.valueOf, e.g. "2.5" gives 2.5; empty text gives null.
            return TextUtils.isEmpty(fieldStringValue) ? null : Double.valueOf(fieldStringValue);
        }

        public Object fieldValue2ColumnValue(Double fieldValue) {
            return fieldValue;
        }

        public ColumnDbType getColumnDbType() {
            return ColumnDbType.REAL;
        }
    }

    private static class FloatColumnConverter implements ColumnConverter<Float> {
        public Float getFieldValue(final Cursor cursor, int index) {
            // Read back as float: 0.1f is bound through bindDouble as 0.10000000149011612 and
            // narrows back to 0.1f here.
            return cursor.isNull(index) ? null : cursor.getFloat(index);
        }

        public Float getFieldValue(final String fieldStringValue) {
            return TextUtils.isEmpty(fieldStringValue) ? null : Float.valueOf(fieldStringValue);
        }

        public Object fieldValue2ColumnValue(Float fieldValue) {
            return fieldValue;
        }

        public ColumnDbType getColumnDbType() {
            // A REAL column, the same as Double, since bind widens the value to double.
            return ColumnDbType.REAL;
        }
    }

    private static class ByteArrayColumnConverter implements ColumnConverter<byte[]> {
        public byte[] getFieldValue(final Cursor cursor, int index) {
            // The blob's bytes are returned as the cursor gives them.
            return cursor.isNull(index) ? null : cursor.getBlob(index);
        }

        public byte[] getFieldValue(final String fieldStringValue) {
            // A blob has no text form.
            return null;
        }

        public Object fieldValue2ColumnValue(byte[] fieldValue) {
            return fieldValue;
        }

        public ColumnDbType getColumnDbType() {
            return ColumnDbType.BLOB;
        }
    }

    /**
     * Dates are stored as their epoch milliseconds.
     */
    private static class DateColumnConverter implements ColumnConverter<Date> {
        public Date getFieldValue(final Cursor cursor, int index) {
            // Read from an INTEGER column of epoch milliseconds: a stored 1000 gives new
            // Date(1000).
            return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
        }

        public Date getFieldValue(final String fieldStringValue) {
            // The text form is the millisecond count, e.g. "86400000" is one day after the epoch.
            return TextUtils.isEmpty(fieldStringValue) ? null : new Date(Long.valueOf(fieldStringValue));
        }

        public Object fieldValue2ColumnValue(Date fieldValue) {
            // Null stays null, so bind stores SQL NULL for an unset date.
            return fieldValue == null ? null : fieldValue.getTime();
        }

        public ColumnDbType getColumnDbType() {
            // INTEGER because the stored form is a long.
            return ColumnDbType.INTEGER;
        }
    }
}
