package com.dornenia.framework.db.sqlite;

// Stand-in for the framework's Selector: which entity class to query and an optional condition.

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * Sets the condition, replacing any earlier one. See {@link WhereBuilder#b}.
     */
    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * The condition, or null to select every row.
     */
    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }
}
