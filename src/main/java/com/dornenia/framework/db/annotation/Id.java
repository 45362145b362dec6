package com.dornenia.framework.db.annotation;

// Stand-in for the framework's @Id annotation: marks the field stored as the table's primary key.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    /**
     * Column name; when empty the field name is used. An int/Integer/long/Long id is
     * auto-incremented when it is null or 0 on save.
     */
    String column() default "";
}
