/*
 * Declares the Retrofit endpoints for one task's timeline and for tasks matched by a filter body.
 * Each returns the raw Response, so callers can inspect the status as well as the body.
 */
package com.alteren.osmobile.flow.productivity

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface ProductivityService {
    @Headers("Accept: application/json")
    @GET("https://api.tasks.example/main/v1/movement/tasks/timeline/{$PRODUCTIVITY_TASK_ID}")
    suspend fun getTimeLine(@Path(PRODUCTIVITY_TASK_ID) taskId: String, @Header("Authorization") authorization: String): Response<List<TimeLineItem>>

    @Headers("Accept: application/json")
    @POST(TASKS_BY_FILTERS_URL)
    suspend fun postTasksByFilters(@Body body: RequestBody): Response<List<TaskItem>>

    companion object {
        public const val PRODUCTIVITY_TASK_ID = "taskId"

        // Relative, so Retrofit resolves it against the configured base URL.
        public const val TASKS_BY_FILTERS_URL = "v2/servicerequest/GetServiceRequest/"

        public const val TIMELINE_URL = "https://api.tasks.example/main/v1/movement/tasks/timeline/{$PRODUCTIVITY_TASK_ID}"
    }
}
