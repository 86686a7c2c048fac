/*
 * Shared constants: the message type names used by MessageTypeEnum, the local database name and
 * version, negative failure codes that ContactViewModel posts inside APIResponse, Firestore
 * collection paths, and document field keys.
 */
package com.alteren.chat.util

class Constants {
    companion object {

        // Tipos de Mensagens do chatPrime
        const val TEXT = "TEXT"
        const val AUDIO = "AUDIO"
        const val PHOTO = "PHOTO"
        const val PHOTO_TEXT = "PHOTO_TEXT"
        const val VIDEO = "VIDEO"
        const val VIDEO_TEXT = "VIDEO_TEXT"

        //database
        const val DATABASE_NAME = "chatPrimeBuilder_database"
        const val DATABASE_VERSION = 1

        //Códigos de Retorno do Response
        const val API_RESPONSE_FAILURE: Int = -100
        const val USER_RESPONSE_FAILURE: Int = -101

        //firebase
        const val PATH_CONVERSATIONS = "conversations"
        const val PATH_MESSAGES = "messages"

        //gets
        const val SENT_AT = "sentAt"
        const val SENDER = "sender"
        const val TYPE = "type"
        const val STATUS = "status"
        const val CONTENT = "content"
    }
}
