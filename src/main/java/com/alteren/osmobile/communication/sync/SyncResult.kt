package com.alteren.osmobile.communication.sync

/**
 * Synchronization completion result.
 */
data class SyncResult (
    val success: Boolean,
    val errorMessage: String? = null
)
