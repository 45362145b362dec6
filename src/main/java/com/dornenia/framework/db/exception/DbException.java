package com.dornenia.framework.db.exception;

// Stand-in for the framework's DbException: the checked exception every DbUtils operation throws.

public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }

    public DbException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
