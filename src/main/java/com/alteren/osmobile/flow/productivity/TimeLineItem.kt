/*
 * Holds one timeline entry of a service request's move into a workflow stage, filled by Gson from
 * the JSON keys named in each @SerializedName. Being Serializable lets the object be carried
 * through Java serialization unchanged.
 */
package com.alteren.osmobile.flow.productivity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only the last three properties are declared nullable, but Gson sets fields reflectively, so a
 * missing key can leave null even in non-null ones. transitionExecutedAt stays an unparsed String.
 */
data class TimeLineItem(
    @SerializedName("TransitionId")
    val transitionId: Long,
    @SerializedName("ServiceRequestId")
    val serviceRequestId: Long,
    @SerializedName("ServiceRequestTypeId")
    val serviceRequestTypeId: Long,
    @SerializedName("ServiceRequestTypeCode")
    val serviceRequestTypeCode: String,
    @SerializedName("ServiceRequestTypeDescription")
    val serviceRequestTypeDescription: String,
    @SerializedName("StageId")
    val stageId: Long,
    @SerializedName("StageCode")
    val stageCode: Int,
    @SerializedName("StageDescription")
    val stageDescription: String,
    @SerializedName("StageDataType")
    val stageDataType: Int,
    @SerializedName("StageType")
    val stageType: Int,
    @SerializedName("TransitionExecutedAt")
    val transitionExecutedAt: String,
    @SerializedName("TransitionVariableName")
    val transitionVariableName: String?,
    @SerializedName("TransitionVariableValue")
    val transitionVariableValue: String?,
    @SerializedName("StageColorAssociated")
    val stageColorAssociated: String?
): Serializable
