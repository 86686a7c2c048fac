/*
 * Runs one invisible synchronization under WorkManager. It reports success when
 * synchronizeInvisible returns, and retry when it throws any Exception, so a failed sync is
 * attempted again later.
 */
package com.alteren.osmobile.service

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.alteren.osmobile.communication.DataTransferManager

class SyncWorker(val context: Context, workerParams: WorkerParameters):
        CoroutineWorker(context, workerParams) {
    companion object {
        const val WORK_NAME = "SyncWorker"
    }

    override suspend fun doWork(): Result {
        try {
            DataTransferManager.getInstance().synchronizeInvisible(context)

            return Result.success()
        } catch (ex: Exception) {
            return Result.retry()
        }
    }
}
