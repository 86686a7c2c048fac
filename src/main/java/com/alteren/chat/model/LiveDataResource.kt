/*
 * Pairs a Status with optional data for observers; only success carries a value, and error and
 * loading always carry null.
 */
package com.alteren.chat.model

data class LiveDataResource<T>(val status: Status, val data: T?) {
    companion object {
        fun <T> success(data: T): LiveDataResource<T> {
            return LiveDataResource(Status.SUCCESS, data)
        }

        fun <T> error(): LiveDataResource<T> {
            return LiveDataResource(Status.ERROR, null)
        }

        fun <T> loading(): LiveDataResource<T> {
            return LiveDataResource(Status.LOADING, null)
        }
    }
}
