package com.alteren.osmobile.communication.sync

/**
 * Listener to monitoring synchronization process.
 */
interface ProcessListener {

    /**
     * Update to synchronization progress with generic message.
     *
     * @param msg Progress message
     */
    fun updateStatusProgress(msg: String)

    /**
     * Update to synchronization progress with percentage details.
     *
     * @param msg The status message
     * @param percentage The progress percentage
     */
    fun updateStatusProgress(msg: String, percentage: Int)
}
