/*
 * Pairs an inspected ItemElement with a NewMark, both created empty.
 */
package com.alteren.osmobile.ui.mapStep

class InspectionMapResult {
    val itemElement = ItemElement()
    val newMark = NewMark()
}
