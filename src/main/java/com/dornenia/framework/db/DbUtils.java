/*
 * Stores annotated entity objects in one SQLite database file per name and reads them back. Every
 * public instance method is synchronized on the instance. Each one resolves the entity's mapping
 * through TableInfo and makes sure its table exists through createTableIfNotExist. It then builds
 * SQL text with quoted identifiers and ? placeholders, which bind fills with converted values.
 * Saves go through one private saveOrUpdate, which the batch form wraps in a transaction, while
 * reads and deletes take WhereBuilder clauses. Instances come only from create, one per database
 * name, and each keeps its own createdTables cache across all calls.
 */
package com.dornenia.framework.db;

// Stand-in for the framework's DbUtils: a small ORM over one SQLite database file. Entities are
// mapped by TableInfo, and each table is created on first use.

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.dornenia.framework.db.converter.ColumnConverterFactory;
import com.dornenia.framework.db.exception.DbException;
import com.dornenia.framework.db.sqlite.Selector;
import com.dornenia.framework.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    /**
     * Holds one DbUtils per database name for the whole process; create guards it by synchronizing
     * on the map itself.
     */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    /**
     * SQLiteOpenHelper opens the file lazily on the first getWritableDatabase call; its create and
     * upgrade hooks are empty, so the schema comes only from createTableIfNotExist.
     */
    private final SQLiteOpenHelper helper;
    /**
     * Tables already created (or found) in this database.
     */
    private final Set<String> createdTables = new HashSet<String>();

    private DbUtils(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created on first use.
            }

            // Nothing to migrate: the version passed above is the constant 1.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Returns the one DbUtils for the database file dbName, opening it on first use through the
     * application context.
     *
     * @throws IllegalArgumentException when context is null or dbName is empty
     */
    public static DbUtils create(Context context, String dbName) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (dbName == null || dbName.length() == 0) {
            throw new IllegalArgumentException("dbName is empty");
        }
        // Lookup and insert happen under one lock, so two threads asking for the same name get the
        // same instance.
        synchronized (INSTANCES) {
            DbUtils dbUtils = INSTANCES.get(dbName);
            if (dbUtils == null) {
                // The application context is kept rather than the caller's, so the process-wide
                // map does not hold on to a short-lived activity; the fallback covers a context
                // whose getApplicationContext returns null.
                Context appContext = context.getApplicationContext();
                dbUtils = new DbUtils(appContext != null ? appContext : context, dbName);
                INSTANCES.put(dbName, dbUtils);
            }
            return dbUtils;
        }
    }

    /**
     * Inserts the entity, or replaces the row with the same id. A null entity is ignored.
     */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        // A DbException from the mapping passes through unchanged; anything else, such as a
        // reflection or SQLite failure, is wrapped so callers see one checked type.
        try {
            saveOrUpdate(helper.getWritableDatabase(), entity);
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Saves every entity in one transaction: either all are stored or none. Null entries are
     * skipped.
     */
    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Set only after setTransactionSuccessful, so the finally block knows whether
            // endTransaction committed or rolled back.
            boolean committed = false;
            db.beginTransaction();
            try {
                for (Object entity : entities) {
                    if (entity != null) {
                        saveOrUpdate(db, entity);
                    }
                }
                db.setTransactionSuccessful();
                committed = true;
            } finally {
                db.endTransaction();
                // Clearing every name is harmless: the next use re-runs CREATE TABLE IF NOT
                // EXISTS, which does nothing for tables that survived.
                if (!committed) {
                    // A table created inside the rolled-back transaction is gone again.
                    createdTables.clear();
                }
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * The entity whose id column equals idValue, or null when there is none or idValue is null.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        // The mapping is resolved before the null check, so an unmappable type throws even when
        // idValue is null.
        TableInfo table = TableInfo.get(entityType);
        if (idValue == null) {
            return null;
        }
        WhereBuilder where = WhereBuilder.b(table.id.name, "=", idValue);
        // The suffix goes after the WHERE clause, giving SELECT * FROM "User" WHERE <clause> LIMIT
        // 1 for a User table.
        List<Object> found = query(table, where, " LIMIT 1");
        return found.isEmpty() ? null : (T) found.get(0);
    }

    /**
     * Every entity matching the selector, in row order; an empty list when none match.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        if (selector == null) {
            throw new DbException("selector is null");
        }
        // The cast to List<T> is unchecked, so T must match the selector's entity type or the
        // caller's later reads fail with a ClassCastException.
        TableInfo table = TableInfo.get(selector.getEntityType());
        return (List<T>) query(table, selector.getWhereBuilder(), "");
    }

    /**
     * Deletes the row whose id column equals idValue; a null idValue deletes nothing.
     */
    public synchronized void deleteById(Class<?> entityType, Object idValue) throws DbException {
        TableInfo table = TableInfo.get(entityType);
        if (idValue == null) {
            return;
        }
        delete(table, WhereBuilder.b(table.id.name, "=", idValue));
    }

    /**
     * Deletes the rows matching whereBuilder; a null whereBuilder deletes every row.
     */
    public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        delete(TableInfo.get(entityType), whereBuilder);
    }

    /**
     * Runs a DELETE with no WHERE clause: every row goes, but the table itself stays.
     */
    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        delete(TableInfo.get(entityType), null);
    }

    private void saveOrUpdate(SQLiteDatabase db, Object entity) throws Exception {
        TableInfo table = TableInfo.get(entity.getClass());
        createTableIfNotExist(db, table);
        // Read through the id's converter, so auto-increment ids arrive as Integer or Long, and a
        // primitive 0 arrives boxed.
        Object idValue = table.id.getColumnValue(entity);
        // Example: a new entity with long id 0 gets a generated id, while one with id 7 keeps 7
        // and overwrites row 7 if it exists.
        boolean generateId = table.autoIncrement
                && (idValue == null || ((Number) idValue).longValue() == 0);

        List<String> names = new ArrayList<String>();
        List<Object> values = new ArrayList<Object>();
        // A generated id is left out of the column list, so SQLite assigns the next AUTOINCREMENT
        // value.
        if (!generateId) {
            names.add(table.id.name);
            values.add(idValue);
        }
        for (TableInfo.ColumnInfo column : table.columns) {
            names.add(column.name);
            values.add(column.getColumnValue(entity));
        }

        // INSERT OR REPLACE makes a save with an existing id delete the old row and insert the new
        // one, e.g. INSERT OR REPLACE INTO "User" ("id", "name") VALUES (?, ?).
        StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO ").append(TableInfo.quote(table.tableName));
        // Only reached when the id is generated and the entity has no other columns; SQLite then
        // inserts a row of defaults and still returns its new row id.
        if (names.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder placeholders = new StringBuilder();
            sql.append(" (");
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    sql.append(", ");
                    placeholders.append(", ");
                }
                sql.append(TableInfo.quote(names.get(i)));
                placeholders.append('?');
            }
            sql.append(") VALUES (").append(placeholders).append(')');
        }

        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            // values line up one for one with names and the ? placeholders, so each value's
            // binding position is its column's position.
            bind(statement, values.toArray());
            long rowId = statement.executeInsert();
            // Writes the new row id back into the entity so the caller's object matches its row;
            // with -1 no row id came back and the field is left as it was.
            if (generateId && rowId != -1) {
                table.id.setRowId(entity, rowId);
            }
        } finally {
            statement.close();
        }
    }

    private List<Object> query(TableInfo table, WhereBuilder where, String suffix) throws DbException {
        List<Object> result = new ArrayList<Object>();
        try {
            // The writable database is opened even for reads because the table may have to be
            // created first; a query on a type never saved then returns an empty list instead of a
            // missing-table error.
            SQLiteDatabase db = helper.getWritableDatabase();
            createTableIfNotExist(db, table);
            String sql = "SELECT * FROM " + TableInfo.quote(table.tableName);
            String[] args = new String[0];
            if (where != null) {
                sql += " WHERE " + where.getWhereClause();
                Object[] bindArgs = where.getBindArgs();
                args = new String[bindArgs.length];
                for (int i = 0; i < bindArgs.length; i++) {
                    // String.valueOf on a byte[] gives the array's identity text, not its bytes,
                    // so blobs are refused here; delete binds them directly instead.
                    if (bindArgs[i] instanceof byte[]) {
                        throw new DbException("a blob cannot be a query argument");
                    }
                    // Bound as text; SQLite converts it back for INTEGER and REAL columns.
                    args[i] = String.valueOf(bindArgs[i]);
                }
            }
            // rawQuery binds every argument as text, which is why the arguments were turned into
            // strings above.
            Cursor cursor = db.rawQuery(sql + suffix, args);
            try {
                while (cursor.moveToNext()) {
                    result.add(table.readEntity(cursor));
                }
            } finally {
                cursor.close();
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    private void delete(TableInfo table, WhereBuilder where) throws DbException {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            createTableIfNotExist(db, table);
            String sql = "DELETE FROM " + TableInfo.quote(table.tableName);
            // Unlike query, delete binds through bind, so numbers keep their type and blob
            // arguments are allowed.
            Object[] args = new Object[0];
            if (where != null) {
                sql += " WHERE " + where.getWhereClause();
                args = where.getBindArgs();
            }
            SQLiteStatement statement = db.compileStatement(sql);
            try {
                bind(statement, args);
                // The affected-row count is not used, so deleting nothing is not an error.
                statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void createTableIfNotExist(SQLiteDatabase db, TableInfo table) {
        // The name is added only after execSQL returns, so a CREATE that throws is tried again on
        // the next call.
        if (!createdTables.contains(table.tableName)) {
            db.execSQL(table.createTableSql());
            createdTables.add(table.tableName);
        }
    }

    /**
     * Binds each value by its type; values not already converted go through the converters first.
     */
    private static void bind(SQLiteStatement statement, Object[] values) {
        for (int i = 0; i < values.length; i++) {
            // Values from getColumnValue are already in column form and pass through unchanged;
            // WhereBuilder arguments such as a Date are converted here.
            Object value = ColumnConverterFactory.convert2ColumnValue(values[i]);
            // SQLite parameter indexes start at 1.
            int index = i + 1;
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof byte[]) {
                statement.bindBlob(index, (byte[]) value);
            } else if (value instanceof Double || value instanceof Float) {
                statement.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                statement.bindLong(index, ((Number) value).longValue());
            } else {
                // Any other type is bound as its toString text.
                statement.bindString(index, value.toString());
            }
        }
    }
}
