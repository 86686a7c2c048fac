/*
 * Starts and stops the app's background work, always through the application context: a foreground
 * location service, the auto-check step service and WorkManager sync jobs. restartServices calls
 * stopAllServices(true), which stops nothing. It then reads the stored Parameter to decide what
 * runs. GPS use starts location capture, and otherwise location capture is stopped. Automatic sync
 * schedules periodic sync work, and otherwise the unique sync work is cancelled.
 * stopAllServices(false) stops the auto-check and location services.
 */
package com.alteren.osmobile.service

import android.content.Intent
import androidx.work.WorkManager

import com.alteren.osmobile.ApplicationContext
import com.alteren.osmobile.model.Parameter
import com.alteren.osmobile.persistence.RepositoryFactory
import com.alteren.osmobile.ui.screens.AutoCheckStepService

object ServiceHelper {
    @JvmStatic
    fun runAutomaticSynchronizationService() {
        SyncWorkerHelper.scheduleOneTimeSyncWork(ApplicationContext.getAppContext())
    }

    @JvmStatic
    fun stopAutoCheckService() {
        val context = ApplicationContext.getAppContext()
        // The stop intent is sent only when the service is already active, because startService on
        // an idle service would start it just to stop it.
        if (AutoCheckStepService.isAutoCheckServiceActive(context)) {
            val intentStopForeground = Intent(context, AutoCheckStepService::class.java).apply {
                action = "com.alteren.osmobile.foregroundservice.action.stopforeground"
            }
            context.startService(intentStopForeground)
        }
    }

    private fun stopLocationCapture() {
        val context = ApplicationContext.getAppContext()
        context.stopService(Intent(context, LocationForegroundService::class.java))
    }

    @JvmStatic
    fun stopAllServices(isRestarting: Boolean) {
        // With isRestarting true nothing is stopped here; startAllServices then starts or stops
        // location capture from the current parameters.
        if (!isRestarting) {
            stopAutoCheckService()
            stopLocationCapture()
        }
    }

    @JvmStatic
    fun restartServices() {
        stopAllServices(true)
        startAllServices()
    }

    private fun startAllServices() {
        // The !! throws NullPointerException when no Parameter is stored, so a restart needs saved
        // parameters.
        val parameter: Parameter =
            RepositoryFactory.getInstance().createParameterRepository().retrieveParameter()!!

        startLocationCapture(parameter)
        startSync(parameter)
    }

    private fun startLocationCapture(parameter: Parameter) {
        if (parameter.isUseGPS) {
            val context = ApplicationContext.getAppContext()
            val intent = Intent(context, LocationForegroundService::class.java)

            context.startForegroundService(intent)
        } else {
            stopLocationCapture()
        }
    }

    private fun startSync(parameter: Parameter) {
        if (parameter.isAutomaticSync) {
            SyncWorkerHelper.schedulePeriodicSyncWork(ApplicationContext.getAppContext())
        } else {
            // Cancelling by SyncWorker.WORK_NAME removes only the periodic job enqueued as unique
            // work; one-time sync requests carry no name and stay queued.
            WorkManager.getInstance(ApplicationContext.getAppContext()).cancelUniqueWork(SyncWorker.WORK_NAME)
        }
    }
}
