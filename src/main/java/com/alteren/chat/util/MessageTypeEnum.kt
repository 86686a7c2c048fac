/*
 * Pairs each message type name from Constants with a numeric id from 1 to 6.
 */
package com.alteren.chat.util

enum class MessageTypeEnum(val id: Long, val type: String) {
    TEXT(1, Constants.TEXT), AUDIO(2, Constants.AUDIO), PHOTO(3, Constants.PHOTO),
    PHOTO_TEXT(4, Constants.PHOTO_TEXT), VIDEO(5, Constants.VIDEO), VIDEO_TEXT(6, Constants.VIDEO_TEXT)
}
