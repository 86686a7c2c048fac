/*
 * Callback receiving the value-holding cell whose value has changed.
 */
package com.alteren.osmobile.ui.grid.component;

public interface CellValueChangeListener {
    void onValueChange(CellValuable cell);
}
