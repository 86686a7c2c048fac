/*
 * Holds one task as Gson reads it from JSON, each property bound to its capitalized field name
 * through SerializedName. Because every parameter has a default, Kotlin generates a no-argument
 * constructor, so fields missing from the JSON keep these defaults, but an explicit JSON null can
 * still reach non-null properties. Serializable requires Customer and Workflow to be serializable
 * too.
 */
package com.alteren.osmobile.flow.productivity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TaskItem(
    @SerializedName("Id") val id: Long = 0,
    @SerializedName("Code") val code: String = "",
    @SerializedName("ParentId") val parentId: Long ?= 0,
    @SerializedName("Scope") val scope: String? = "",
    @SerializedName("Observation") val observation: String = "",
    @SerializedName("ScheduledDate") val scheduledDate: String? = "",
    @SerializedName("FinishedAt") val finishedAt: String? = "",
    @SerializedName("Customer") val customer: Customer? = Customer(),
    @SerializedName("Workflow") val workflow: Workflow = Workflow(),
    @SerializedName("ColorAssociated") val colorAssociated: String? = "",
    @SerializedName("LastColoredStageDescription") val lastColoredStageDescription: String? = "",
    @SerializedName("ColoredStageExecutedAt") val coloredStageExecutedAt: String? = "",
    @SerializedName("Status") val status: Int = 0,
    @SerializedName("Office") val office: String? = ""
) : Serializable
