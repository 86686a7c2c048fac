/*
 * Fetches productivity data through the shared network service. Successful response bodies are
 * passed through, and any other response becomes an exception. Filtered task lookups send the
 * caller's JSON string unchanged, while timeline lookups add an authorization header built from
 * the current token.
 */
package com.alteren.osmobile.flow.productivity

import com.alteren.osmobile.communication.TokenManager
import com.alteren.osmobile.network.NetworkModule

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class ProductivityRepositoryImpl
    @Inject
    constructor() : ProductivityRepository {
        private object Constants {
            /**
             * Parsed once; toMediaTypeOrNull returns null only for a malformed string.
             */
            val mediaTypeMarkdown = "application/json; charset=utf-8".toMediaTypeOrNull()
        }

        override suspend fun consultTasksByFilters(jsonBody: String): List<TaskItem>? {
            val markdownBody = jsonBody.toRequestBody(Constants.mediaTypeMarkdown)
            val response =
                NetworkModule
                    .productivityService()
                    .postTasksByFilters(markdownBody)
            if (response.isSuccessful) {
                // A successful response can still have no body, so null is possible here.
                return response.body()
            } else {
                // Any non-2xx status, such as 404, throws with the code and message instead of
                // returning null.
                throw Exception("Erro: ${response.code()} - ${response.message()}")
            }
        }

        override suspend fun getTimeLine(taskId: String): List<TimeLineItem>? {
            val token = TokenManager.getToken()
            val response =
                NetworkModule
                    .productivityService()
                    .getTimeLine(taskId, "${token.tokenType} ${token.accessToken}")
            if (response.isSuccessful) {
                return response.body()
            } else {
                throw Exception("Erro: ${response.code()} - ${response.message()}")
            }
        }
    }
