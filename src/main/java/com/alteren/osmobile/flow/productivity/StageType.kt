/*
 * Named integer stage-type codes whose values are not contiguous, so they cannot be treated as a
 * sequence.
 */
package com.alteren.osmobile.flow.productivity

object StageType {
    const val UNKNOWN = 0
    const val SYNCHRONIZED = 1
    const val READ = 2
    const val END = 3
    const val CLONESERVICEREQUEST = 4
    const val CANCELEDSEEN = 5
    const val TRANSITIONVALUE = 7
    const val PHOTO = 16
    const val WMPHOTO = 32
    const val METADATA = 25
}
