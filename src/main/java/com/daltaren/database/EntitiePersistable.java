package com.daltaren.database;

import java.io.Serializable;

/**
 * Marks a class whose instances are stored by the reflection ORM, one row per object in the table
 * TableUtils builds for the class.
 */
public interface EntitiePersistable extends Serializable {
}
