/*
 * Works out by reflection how an entity class maps to a SQLite table, and caches one mapping per
 * class. build walks the class and its superclasses to pick the table name, the id column and the
 * other columns, each paired with the ColumnConverter for its field type. DbUtils then uses
 * createTableSql for the schema, getColumnValue to bind values on save, readEntity to rebuild
 * objects from a cursor, and setRowId to store generated keys. quote escapes every table and
 * column name written into SQL.
 */
package com.dornenia.framework.db;

// Part of the stand-in for the framework's db package: how an entity class maps to a table.

import android.database.Cursor;

import com.dornenia.framework.db.annotation.Column;
import com.dornenia.framework.db.annotation.Id;
import com.dornenia.framework.db.annotation.Table;
import com.dornenia.framework.db.converter.ColumnConverter;
import com.dornenia.framework.db.converter.ColumnConverterFactory;
import com.dornenia.framework.db.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every non-static, non-transient field of a storable type is a column, named by its annotation's
 * column or else by the field name. Fields with @Id or @Column must have a storable type; other
 * fields of other types are left out.
 */
final class TableInfo {

    /**
     * get fills this lazily without a lock, so two threads may both build the same class; the
     * later put replaces the earlier one.
     */
    private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<Class<?>, TableInfo>();

    final String tableName;
    final ColumnInfo id;
    /**
     * The columns other than the id.
     */
    final List<ColumnInfo> columns;
    /**
     * An int/Integer/long/Long id is declared AUTOINCREMENT and generated when it is null or 0.
     */
    final boolean autoIncrement;
    /**
     * The no-argument constructor, made accessible so a private one also works; readEntity uses it
     * to create instances.
     */
    private final Constructor<?> constructor;

    private TableInfo(String tableName, ColumnInfo id, List<ColumnInfo> columns, Constructor<?> constructor) {
        this.tableName = tableName;
        this.id = id;
        this.columns = columns;
        this.constructor = constructor;
        // Decided from the declared field type alone, so a String or Date id is a plain PRIMARY
        // KEY whose value the caller supplies.
        Class<?> idType = id.field.getType();
        this.autoIncrement = idType == int.class || idType == Integer.class
                || idType == long.class || idType == Long.class;
    }

    static TableInfo get(Class<?> entityType) throws DbException {
        if (entityType == null) {
            throw new DbException("entity type is null");
        }
        TableInfo table = TABLES.get(entityType);
        if (table == null) {
            table = build(entityType);
            TABLES.put(entityType, table);
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    private static TableInfo build(Class<?> entityType) throws DbException {
        Table tableAnnotation = entityType.getAnnotation(Table.class);
        // A blank @Table name counts as absent: @Table(name = " ") on class User still gives the
        // table name User.
        String tableName = tableAnnotation != null && tableAnnotation.name().trim().length() > 0
                ? tableAnnotation.name().trim() : entityType.getSimpleName();

        ColumnInfo id = null;
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        Set<String> names = new HashSet<String>();
        // Subclass fields first, so a field hides a same-named column of a superclass.
        for (Class<?> type = entityType; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Synthetic fields, such as an inner class's reference to its outer instance,
                // never become columns.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                Id idAnnotation = field.getAnnotation(Id.class);
                Column columnAnnotation = field.getAnnotation(Column.class);
                String name = field.getName();
                // When both are set, @Id's column is used before @Column's; a blank value falls
                // through to the next choice.
                if (idAnnotation != null && idAnnotation.column().trim().length() > 0) {
                    name = idAnnotation.column().trim();
                } else if (columnAnnotation != null && columnAnnotation.column().trim().length() > 0) {
                    name = columnAnnotation.column().trim();
                }
                // Looked up by exact declared type; int and Integer both resolve because both are
                // registered.
                ColumnConverter<Object> converter = (ColumnConverter<Object>) ColumnConverterFactory.getColumnConverter(field.getType());
                if (converter == null) {
                    // An unannotated field of, say, type List is skipped quietly, but an annotated
                    // field must be storable or the whole mapping fails.
                    if (idAnnotation != null || columnAnnotation != null) {
                        throw new DbException("unsupported column type " + field.getType().getName()
                                + " of " + entityType.getName() + "." + field.getName());
                    }
                    continue;
                }
                // A repeated column name keeps the first field met, the subclass's, and drops the
                // later field even if it carries @Id.
                if (!names.add(name)) {
                    continue;
                }
                field.setAccessible(true);
                ColumnInfo column = new ColumnInfo(name, field, converter);
                if (idAnnotation != null) {
                    // Only kept fields are counted here, so a second @Id field is an error unless
                    // its name was already taken.
                    if (id != null) {
                        throw new DbException("more than one @Id in " + entityType.getName());
                    }
                    id = column;
                } else {
                    columns.add(column);
                }
            }
        }
        if (id == null) {
            // Without @Id a column named "id" or "_id" is the key.
            for (ColumnInfo column : columns) {
                // Columns are in field order with subclass fields first, so the first column named
                // id or _id becomes the key, whether the name comes from the field or from
                // @Column.
                if ("id".equals(column.name) || "_id".equals(column.name)) {
                    id = column;
                    break;
                }
            }
            if (id == null) {
                throw new DbException("no @Id field in " + entityType.getName());
            }
            // Taken out of columns because saveOrUpdate writes the id separately, which would
            // otherwise name the key twice.
            columns.remove(id);
        }
        Constructor<?> constructor;
        try {
            // Only a constructor declared on the class itself counts; without one the type cannot
            // be mapped.
            constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new DbException("no no-argument constructor in " + entityType.getName(), e);
        }
        return new TableInfo(tableName, id, columns, constructor);
    }

    String createTableSql() {
        // Example: @Id long id, String name and Date born in class User give CREATE TABLE IF NOT
        // EXISTS "User" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT, "born" INTEGER).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName)).append(" (");
        sql.append(quote(id.name));
        if (autoIncrement) {
            sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        } else {
            // Other ids use their converter's type word, e.g. a String id named code gives "code"
            // TEXT PRIMARY KEY.
            sql.append(' ').append(id.converter.getColumnDbType().name()).append(" PRIMARY KEY");
        }
        for (ColumnInfo column : columns) {
            sql.append(", ").append(quote(column.name)).append(' ').append(column.converter.getColumnDbType().name());
        }
        return sql.append(')').toString();
    }

    /**
     * Fills a new entity from the cursor's current row; columns missing from the row keep the
     * field's initial value.
     */
    Object readEntity(Cursor cursor) throws ReflectiveOperationException {
        // A failing constructor throws here, and DbUtils.query wraps that in a DbException.
        Object entity = constructor.newInstance();
        id.readValue(entity, cursor);
        for (ColumnInfo column : columns) {
            column.readValue(entity, cursor);
        }
        return entity;
    }

    static String quote(String identifier) {
        // Embedded double quotes are doubled, so my"tab becomes "my""tab".
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    static final class ColumnInfo {
        final String name;
        final Field field;
        final ColumnConverter<Object> converter;

        ColumnInfo(String name, Field field, ColumnConverter<Object> converter) {
            this.name = name;
            this.field = field;
            this.converter = converter;
        }

        /**
         * The field's value as bound for the column.
         */
        Object getColumnValue(Object entity) throws IllegalAccessException {
            return converter.fieldValue2ColumnValue(field.get(entity));
        }

        void readValue(Object entity, Cursor cursor) throws IllegalAccessException {
            // getColumnIndex gives -1 for a name missing from the result set, e.g. a field added
            // after the table was made, since CREATE TABLE IF NOT EXISTS never alters an existing
            // table.
            int index = cursor.getColumnIndex(name);
            if (index < 0) {
                return;
            }
            Object value = converter.getFieldValue(cursor, index);
            // SQL NULL leaves a primitive field at its initial value.
            if (value != null || !field.getType().isPrimitive()) {
                field.set(entity, value);
            }
        }

        /**
         * Stores a generated row id into an int/Integer/long/Long id field.
         */
        void setRowId(Object entity, long rowId) throws IllegalAccessException {
            Class<?> type = field.getType();
            if (type == int.class || type == Integer.class) {
                // Narrows the row id to int for int/Integer fields; setRowId is only called for
                // auto-increment ids, so the other branch is long or Long.
                field.set(entity, (int) rowId);
            } else {
                field.set(entity, rowId);
            }
        }
    }
}
