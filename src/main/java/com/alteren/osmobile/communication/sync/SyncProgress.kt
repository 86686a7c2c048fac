/*
 * Pairs a status message with a percentage, which is -1 when none is given.
 */
package com.alteren.osmobile.communication.sync

/**
 * Sync process information.
 */
data class SyncProgress (
    val percentage: Int = INVALID_PERCENTAGE,
    val message: String
) {
    companion object {
        const val INVALID_PERCENTAGE = -1
    }
}
