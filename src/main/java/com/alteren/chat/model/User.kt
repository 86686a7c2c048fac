package com.alteren.chat.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The id defaults to 1 and is not mapped by Gson; idWeb holds the serialized "Id".
 */
@Entity(tableName = "user_table")
data class User(
    @PrimaryKey val id: Long = 1,
    @SerializedName("Id") val idWeb: Long,
    @SerializedName("WorkspaceId") val workspaceId: Long,
    @SerializedName("Name") val name: String?,
    @SerializedName("Email") val email: String?,
) : Serializable
