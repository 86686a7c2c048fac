package com.alteren.osmobile.flow.productivity

/**
 * Task status codes, each one a distinct power of two.
 */
object Status {
    const val ACTIVE = 1
    const val FINALIZED = 2
    const val CANCELED = 4
    const val READ = 8
    const val SYNCHRONIZED = 16
    const val EXPIRED = 32
}
