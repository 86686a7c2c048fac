/*
 * Turns raw location fixes into stored coordinates and, when enabled, finds nearby unfinished
 * tasks to offer to the user. handleLocationUpdate builds a Coordinate and, while a login is
 * stored, fills in bearing, user and code, then saves it unless one with the same system date
 * exists. verifyOpenTaskByLocation checks the parameter flag and app state first. It then takes
 * the not-finished tasks with the earliest scheduled date and keeps those within the configured
 * range. If any remain, it shows a notification and a task chooser. The previous fix lives in a
 * companion field, so every instance shares it.
 */
package com.alteren.osmobile.location

import android.location.Location
import com.alteren.osmobile.ApplicationContext
import com.alteren.osmobile.ChooseTaskActivity
import com.alteren.osmobile.model.Coordinate
import com.alteren.osmobile.model.Parameter
import com.alteren.osmobile.model.Task
import com.alteren.osmobile.persistence.AuthenticationRepository
import com.alteren.osmobile.persistence.CoordinateRepository
import com.alteren.osmobile.persistence.RepositoryFactory
import com.alteren.osmobile.ui.screens.AutoCheckStepService
import com.alteren.osmobile.util.DistanceUtils
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils
import com.alteren.osmobile.util.NotificationUtil
import com.alteren.osmobile.util.PersistenceUtil
import java.text.ParseException

class ProcessLocation {

    /* Objects */
    private val authenticationRepository: AuthenticationRepository = RepositoryFactory.getInstance().createAuthenticationRepository()
    private val coordinateRepository: CoordinateRepository = RepositoryFactory.getInstance().createCoordinateRepository()

    /* Properties */
    companion object {
        // Origin for the next fix's bearing; held in the companion object, so every instance reads
        // and writes the same value.
        private var lastValidLocation: Location? = null
    }

    /* Public methods */
    fun handleLocationUpdate(location: Location?): Coordinate {
        // The coordinate is returned even when nothing is saved or an exception is caught below.
        val coordinate = Coordinate.createCoordinate(location)

        try {
            // On the first fix the origin is seeded with the current location, so bearingTo
            // compares the fix with itself.
            if (lastValidLocation == null) {
                lastValidLocation = location
            }

            val authentication = authenticationRepository.retrieveAuthentication()
            // Without a stored login the coordinate stays bare, nothing is saved and the origin
            // does not move.
            if (authentication != null) {
                coordinate.bearing = if (location != null) {
                    lastValidLocation?.bearingTo(location) ?: 0f
                } else {
                    0f
                }
                coordinate.user = authentication.userLogin
                coordinate.authenticationCode = PersistenceUtil.createAuthenticationCode()
                // A coordinate whose system date is already stored is skipped, so repeated
                // timestamps produce one saved row.
                if (!coordinateRepository.hasCoordinateSameDate(coordinate.systemDate)) {
                    coordinateRepository.save(coordinate)
                }
                // Advances the origin after saving; a null location clears it, so the next fix
                // seeds it again.
                lastValidLocation = location
            }
        } catch (e: Exception) {
            // Failures are reported and swallowed, so callers always receive the coordinate.
            FirebaseCrashlyticsUtils.saveException(e)
        }

        return coordinate
    }

    fun verifyOpenTaskByLocation(location: Location) {
        val parameter = RepositoryFactory.getInstance().createParameterRepository().retrieveParameter()

        if (parameter.isGpsOpenTask && isAppOnBackgroundAndNoServiceRunning()) {
            openTaskByLocation(location, parameter)
        }
    }

    /* Private methods */
    private fun isAppOnBackgroundAndNoServiceRunning(): Boolean {
        // True only when the auto-check service is not active and the app is in the background.
        return !AutoCheckStepService.isAutoCheckServiceActive(ApplicationContext.getAppContext())
                && ApplicationContext.isBackground()
    }

    private fun openTaskByLocation(location: Location, parameter: Parameter) {
        val nearTasks = getLocationsClose(location, parameter)

        if (nearTasks.isNotEmpty()) {
            NotificationUtil.showNotificationTasksNearYou(ApplicationContext.getAppContext(), nearTasks)
            // The notification and the chooser get the same list of task numbers.
            ChooseTaskActivity.showMyself(ApplicationContext.getAppContext(), nearTasks)
        }
    }

    private fun getLocationsClose(currentLocation: Location, parameter: Parameter): ArrayList<Int> {
        val taskRepository = RepositoryFactory.getInstance().createTaskRepository()
        val tasksWithLocations = taskRepository.retrieveAllNotFinishedWithLocations(true)
        val result = ArrayList<Int>()

        if (tasksWithLocations.isNotEmpty()) {
            // The sort is ascending by scheduled date, so the earliest group comes first.
            val listWithScheduledFirstDate = tasksWithLocations.sortedBy { it.scheduledDate }
            // If collecting that group throws, every sorted task goes on to the range check
            // instead.
            val firstScheduledTasks = try {
                getFirstScheduledTasks(listWithScheduledFirstDate)
            } catch (e: Exception) {
                listWithScheduledFirstDate
            }

            val tasksInRange = getTasksInRange(currentLocation, parameter, firstScheduledTasks)
            result.addAll(tasksInRange)
        }

        return result
    }

    // Collects the leading tasks of the sorted list that share the earliest scheduled date
    @Throws(ParseException::class)
    private fun getFirstScheduledTasks(tasksWithLocations: List<Task>): List<Task> {
        val result = ArrayList<Task>()

        // The list must be non-empty; the caller guarantees this by checking isNotEmpty first.
        val pivotTask = tasksWithLocations[0]
        result.add(pivotTask)

        var i = 1
        // The loop stops at the first differing date, which works because the list is sorted, e.g.
        // [D1, D1, D1, D2] yields three tasks.
        while (i < tasksWithLocations.size && pivotTask.scheduledDate == tasksWithLocations[i].scheduledDate) {
            result.add(tasksWithLocations[i])
            i++
        }

        return result
    }

    private fun getTasksInRange(currentLocation: Location, parameter: Parameter,
                                firstScheduledTasks: List<Task>): ArrayList<Int> {
        val tasksInRange = ArrayList<Int>()
        for (task in firstScheduledTasks) {
            val latitude = task.latitude.toDouble()
            val longitude = task.longitude.toDouble()
            val distance = DistanceUtils.getDistanceInMeters(currentLocation, latitude, longitude)
            // The bound is inclusive: with a range of 200 metres, a task 200 metres away is kept
            // and one 250 metres away is not.
            if (distance <= parameter.gpsOpenTaskRange) {
                // Only task numbers leave this method, not the task objects.
                tasksInRange.add(task.taskNumber)
            }
        }
        return tasksInRange
    }

}
