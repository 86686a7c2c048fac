/*
 * Holds the coordinate list of a new mark placed on the map.
 */
package com.alteren.osmobile.ui.mapStep

class NewMark {
    var coordinates: List<Double> = arrayListOf()
}
