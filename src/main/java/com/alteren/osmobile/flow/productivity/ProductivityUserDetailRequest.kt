/*
 * Holds the body of the request that fetches a user's tasks for one workflow and date range. The
 * default status codes, page size and skip are sent unless a caller passes other values. Because
 * status is an IntArray, equals and hashCode are written by hand so that they compare its
 * contents.
 */
package com.alteren.osmobile.flow.productivity

data class ProductivityUserDetailRequest (
    val authentication: Authentication,
    val status: IntArray = intArrayOf(2, 1, 16, 8, 64, 4, 32),
    var scheduleDateStart: String = "",
    var scheduleDateEnd: String = "",
    val pageCount: Int = 100,
    val skip: Int = 0,
    var serviceRequestTypeId: Int = 0,
    var userId: Int = 0
) {
    // Compares the status array by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProductivityUserDetailRequest

        if (pageCount != other.pageCount) return false
        if (skip != other.skip) return false
        if (serviceRequestTypeId != other.serviceRequestTypeId) return false
        if (userId != other.userId) return false
        if (authentication != other.authentication) return false
        // contentEquals compares the elements in order, so intArrayOf(1, 2) and intArrayOf(2, 1)
        // make two requests unequal.
        if (!status.contentEquals(other.status)) return false
        if (scheduleDateStart != other.scheduleDateStart) return false
        if (scheduleDateEnd != other.scheduleDateEnd) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same eight fields that equals checks, multiplying by 31 at each step and using
        // contentHashCode for the array, so equal requests give equal hashes. Because several
        // fields are var, changing one after the request is stored in a hash-based collection
        // changes its hash.
        var result = pageCount
        result = 31 * result + skip
        result = 31 * result + serviceRequestTypeId
        result = 31 * result + userId
        result = 31 * result + authentication.hashCode()
        result = 31 * result + status.contentHashCode()
        result = 31 * result + scheduleDateStart.hashCode()
        result = 31 * result + scheduleDateEnd.hashCode()
        return result
    }
}
