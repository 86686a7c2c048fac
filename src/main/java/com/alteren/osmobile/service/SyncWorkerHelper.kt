/*
 * Enqueues SyncWorker runs that wait for a connected network. The periodic run repeats every 15
 * minutes under the unique name SyncWorker.WORK_NAME, so it can be found and cancelled by that
 * name.
 */
package com.alteren.osmobile.service

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

object SyncWorkerHelper {
    fun schedulePeriodicSyncWork(context: Context) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // 15 minutes is WorkManager's minimum periodic interval.
        val workRequest = PeriodicWorkRequestBuilder<SyncWorker>(15, TimeUnit.MINUTES)
            .setConstraints(constraints)
            .build()

        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            SyncWorker.WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, workRequest)
    }

    fun scheduleOneTimeSyncWork(context: Context) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val workRequest = OneTimeWorkRequestBuilder<SyncWorker>()
            .setConstraints(constraints)
            .build()

        // This is not unique work: each call adds another request, so several one-time syncs can
        // queue up.
        WorkManager.getInstance(context).enqueue(workRequest)
    }
}
