/*
 * Sends API step requests over OkHttp. Each verb method builds a Request from the URL, the header
 * map and the body, then runs it through makeApiCall, which turns the response into Resource.
 * Exceptions thrown while the call runs become Resource.Error, so callers get a result instead of
 * a throw.
 */
package com.alteren.osmobile.flow.api_step

import javax.inject.Inject
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class ApiStepRepositoryImpl @Inject constructor(
    private val client: OkHttpClient
) : ApiStepRepository {

    override suspend fun executeGetRequest(url: String, headers: Map<String, String>): Resource<String> {
        val request = Request.Builder()
            .url(url)
            .headers(headers.toHeaders())
            .get()
            .build()

        return try {
            makeApiCall(client, request)
        } catch (e: Exception) {
            Resource.Error(e.message ?: "An unknown error occurred.")
        }
    }

    override suspend fun executePostRequest(
        url: String,
        headers: Map<String, String>,
        requestBody: RequestBody
    ): Resource<String> {
        val request = Request.Builder()
            .url(url)
            .headers(headers.toHeaders())
            .post(requestBody)
            .build()

        return try {
            makeApiCall(client, request)
        } catch (e: Exception) {
            Resource.Error(e.message ?: "An unknown error occurred.")
        }
    }

    override suspend fun executePutRequest(
        url: String,
        headers: Map<String, String>,
        requestBody: RequestBody
    ): Resource<String> {
        val request = Request.Builder()
            .url(url)
            .headers(headers.toHeaders())
            .put(requestBody)
            .build()

        return try {
            makeApiCall(client, request)
        } catch (e: Exception) {
            Resource.Error(e.message ?: "An unknown error occurred.")
        }
    }

    override suspend fun executeDeleteRequest(url: String, headers: Map<String, String>, requestBody: RequestBody?): Resource<String> {
        val request = Request.Builder()
            .url(url)
            .headers(headers.toHeaders())
            .delete(requestBody)
            .build()

        return try {
            makeApiCall(client, request)
        } catch (e: Exception) {
            Resource.Error(e.message ?: "An unknown error occurred.")
        }
    }

    private fun makeApiCall(client: OkHttpClient, request: Request): Resource<String> {
        // execute() blocks the current thread, and nothing here changes the dispatcher, so the
        // caller's coroutine context decides which thread waits.
        val response: Response = client.newCall(request).execute()
        // use closes the response, which frees the connection even when the body is not read.
        return response.use {
            // isSuccessful means a 2xx code, and a missing body becomes an empty string. Any other
            // code gives Error with the status message, for example "Not Found" for 404 over
            // HTTP/1.1; over HTTP/2 that message can be empty.
            if(it.isSuccessful) Resource.Success(it.body?.string() ?: "") else Resource.Error(it.message)
        }
    }
}
