/*
 * Holds either success data or an error message, with the other null.
 */
package com.alteren.osmobile.flow.api_step

sealed class Resource<T>(val data: T?, val message: String?) {
    class Success<T>(data: T) : Resource<T>(data, null)
    class Error<T>(message: String) : Resource<T>(null, message)
}
