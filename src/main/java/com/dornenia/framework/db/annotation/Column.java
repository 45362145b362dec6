package com.dornenia.framework.db.annotation;

// Stand-in for the framework's @Column annotation: maps a field to a table column.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * Column name; when empty the field name is used.
     */
    String column() default "";
}
