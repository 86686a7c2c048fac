package com.alteren.chat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The id defaults to 1 and is not mapped by Gson; idWeb holds the serialized "Id".
 */
data class User(
    val id: Long = 1,
    @SerializedName("Id") val idWeb: Long,
    @SerializedName("WorkspaceId") val workspaceId: Long,
    @SerializedName("Name") val name: String?,
    @SerializedName("Email") val email: String?,
) : Serializable
