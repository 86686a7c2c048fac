/*
 * Contact read by Gson from the Id and Name keys; Serializable for Java serialization.
 */
package com.alteren.chat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Contact(
        @SerializedName("Id")
        val contactId: Long,

        @SerializedName("Name")
        val contactName: String?): Serializable
