/*
 * Holds ResultReceivers in one process-wide map keyed by work id; putting the same id twice
 * replaces the earlier receiver, and an unknown id looks up as null.
 */
package com.alteren.osmobile.service

import android.os.ResultReceiver

object ResultReceiverStore {

    private val resultReceiverMap: MutableMap<String, ResultReceiver> = mutableMapOf()


    fun putResultReceiver(workId: String, resultReceiver: ResultReceiver) {
        resultReceiverMap[workId] = resultReceiver
    }

    fun getResultReceiver(workId: String): ResultReceiver? {
        return resultReceiverMap[workId]
    }

    fun removeResultReceiver(workId: String) {
        resultReceiverMap.remove(workId)
    }
}
