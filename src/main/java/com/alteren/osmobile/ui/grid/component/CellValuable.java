/*
 * Contract for grid cells holding a user value: reading, validating, labelling it and notifying
 * listeners of changes.
 */
package com.alteren.osmobile.ui.grid.component;

public interface CellValuable {

    boolean isCleanOldValue();

    String getValue();

    String getLabel();

    boolean isAValidValue();

    void performValidationFailed();

    void notifyListenerCellValueChange();

    String getVarName();
}
