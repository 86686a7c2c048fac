/*
 * Checked exception type with no members beyond those of Exception.
 */
package com.alteren.osmobile.ui.screens;

public class ObligatoryFieldNotFilledException extends Exception {
}
