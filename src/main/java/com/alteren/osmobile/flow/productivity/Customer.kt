/*
 * Serializable customer record mapped from JSON, holding only the name.
 */
package com.alteren.osmobile.flow.productivity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Customer(
    @SerializedName("Name")
    val name: String = "",
) : Serializable
