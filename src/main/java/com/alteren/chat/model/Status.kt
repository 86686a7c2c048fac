/*
 * States a LiveDataResource can report: success, error or loading.
 */
package com.alteren.chat.model

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
