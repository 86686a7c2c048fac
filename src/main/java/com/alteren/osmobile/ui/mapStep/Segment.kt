/*
 * A named, colored map segment whose coordinates hold several lists of coordinate pairs.
 */
package com.alteren.osmobile.ui.mapStep

class Segment {
    companion object {
        // Indexes into each coordinate pair
        const val LONGITUDE = 0
        const val LATITUDE = 1
    }

    var name: String? = null
    var color: String? = null
    var coordinates: List<List<List<Double>>> = arrayListOf()
}
