package com.alteren.osmobile.flow.api_step

import okhttp3.RequestBody

/**
 * Declares one suspend call per HTTP method for an API step. Each call returns the response body
 * as text or an error wrapped in Resource. Only delete accepts a missing body.
 */
interface ApiStepRepository {
    suspend fun executeGetRequest(url: String, headers: Map<String, String>): Resource<String>
    suspend fun executePostRequest(url: String, headers: Map<String, String>, requestBody: RequestBody): Resource<String>
    suspend fun executePutRequest(url: String, headers: Map<String, String>, requestBody: RequestBody): Resource<String>
    suspend fun executeDeleteRequest(url: String, headers: Map<String, String>, requestBody: RequestBody?): Resource<String>
}
