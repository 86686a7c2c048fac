/*
 * Runtime-retained annotation for classes, interfaces and enums; naming its element value lets it
 * be written as @TableName("x").
 */
package com.daltaren.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableName {
    String value();
}
