package com.dornenia.framework.db.sqlite;

// Stand-in for the framework's WhereBuilder: one "column op ?" condition with its value bound, never
// concatenated into the SQL.

import com.dornenia.framework.db.converter.ColumnConverterFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WhereBuilder {

    private static final List<String> OPERATORS = Arrays.asList(
            "=", "==", "!=", "<>", "<", ">", "<=", ">=", "LIKE", "NOT LIKE", "IS", "IS NOT");

    private final String whereClause;
    private final Object[] bindArgs;

    private WhereBuilder(String whereClause, Object[] bindArgs) {
        this.whereClause = whereClause;
        this.bindArgs = bindArgs;
    }

    /**
     * Builds the condition "columnName op ?" with value bound. The value is converted like a field
     * (Boolean to 1/0, Character to its code, Date to epoch milliseconds). A null value gives
     * "IS NULL" for "=", "==" and "IS", and "IS NOT NULL" for "!=", "<>" and "IS NOT".
     *
     * @throws IllegalArgumentException for an empty column name or an operator not listed above
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        if (columnName == null || columnName.trim().length() == 0) {
            throw new IllegalArgumentException("column name is empty");
        }
        String operator = op == null ? "" : op.trim().replaceAll("\\s+", " ").toUpperCase(Locale.US);
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        String column = "\"" + columnName.trim().replace("\"", "\"\"") + "\"";
        Object columnValue = ColumnConverterFactory.convert2ColumnValue(value);
        if (columnValue == null) {
            if ("=".equals(operator) || "==".equals(operator) || "IS".equals(operator)) {
                return new WhereBuilder(column + " IS NULL", new Object[0]);
            }
            if ("!=".equals(operator) || "<>".equals(operator) || "IS NOT".equals(operator)) {
                return new WhereBuilder(column + " IS NOT NULL", new Object[0]);
            }
            // Any other comparison with NULL matches no row.
            return new WhereBuilder(column + " " + operator + " NULL", new Object[0]);
        }
        return new WhereBuilder(column + " " + operator + " ?", new Object[]{columnValue});
    }

    /**
     * The condition text, with one "?" per bind argument.
     */
    public String getWhereClause() {
        return whereClause;
    }

    public Object[] getBindArgs() {
        return bindArgs.clone();
    }

    @Override
    public String toString() {
        return whereClause;
    }
}
