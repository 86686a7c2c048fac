/*
 * Chat message model for Firestore, whose @ServerTimestamp annotation fills sentAt on write while
 * it is null. Text messages print their text content.
 */
package com.alteren.chat.model

import com.google.firebase.firestore.ServerTimestamp
import com.alteren.chat.util.MessageTypeEnum
import java.io.Serializable
import java.util.Date

data class Message(
    val sender: Long = 0,
    val content: Map<String, String> = emptyMap(),
    val type: Long = 0,
    @ServerTimestamp var sentAt: Date? = null,
    var key: String = "",
    val status: Long = 0
) : Serializable {

    // Builds a message from a raw field map; sentAt and key keep their defaults
    @Suppress("UNCHECKED_CAST")
    constructor(messageMap: Map<String, Any>) : this(
        messageMap["sender"] as Long,
        messageMap["content"] as Map<String, String>,
        messageMap["type"] as Long,
        status = messageMap["status"] as Long
    )

    override fun toString(): String {
        return when (type) {
            // A text message's text is stored in content under the TEXT type's key.
            MessageTypeEnum.TEXT.id -> content[MessageTypeEnum.TEXT.type] as String
            else -> super.toString()
        }
    }
}
