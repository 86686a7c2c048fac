/*
 * Runtime-retained field annotation with no attributes; only its presence on a field is visible
 * through reflection.
 */
package com.daltaren.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SaveAsBytes {
}
