/*
 * Contract for turning any object into JSON text and parsing text back into a requested class.
 */
package com.daltaren.database.util;

public interface DataSerializer {
    String toJson(Object fromValue);
    <T> T toObject(String content, Class<T> valueType);
}
