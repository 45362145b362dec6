package com.dornenia.framework.db.sqlite;

// Stand-in for the framework's ColumnDbType: the SQLite storage type a column is declared with.

public enum ColumnDbType {
    INTEGER, REAL, TEXT, BLOB
}
