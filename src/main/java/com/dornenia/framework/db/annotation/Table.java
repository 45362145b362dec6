package com.dornenia.framework.db.annotation;

// Stand-in for the framework's @Table annotation: names the table an entity class is stored in.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    /**
     * Table name; when empty the class's simple name is used.
     */
    String name() default "";
}
