/*
 * Checked exception that TableUtils throws when a class cannot be mapped to a table, with a form
 * that takes only a message and one that also keeps a cause.
 */
package com.daltaren.database;

/**
 * Checked failure while mapping an entity class to its table through reflection: an unsupported
 * field type, a missing no-argument constructor or a field that cannot be read or written.
 */
public class ReflectionException extends Exception {
    private static final long serialVersionUID = -2415170371537405296L;

    public ReflectionException(String message) {
        super(message);
    }

    public ReflectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
