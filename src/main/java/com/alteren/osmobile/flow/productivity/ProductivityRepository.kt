/*
 * Suspend operations that fetch filtered tasks and a task's timeline.
 */
package com.alteren.osmobile.flow.productivity

interface ProductivityRepository {
    suspend fun consultTasksByFilters(jsonBody: String): List<TaskItem>?

    suspend fun getTimeLine(taskId: String): List<TimeLineItem>?
}
