/*
 * Unchecked exception type carrying no message or data of its own.
 */
package com.alteren.osmobile.ui.grid.component;

public class FieldsNotFilledException extends RuntimeException {
}
