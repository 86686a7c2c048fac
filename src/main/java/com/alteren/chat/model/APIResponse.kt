/*
 * Generic result holder: any payload plus an integer error defaulting to 0.
 */
package com.alteren.chat.model

data class APIResponse(val data: Any? = null, val error: Int = 0)
