/*
 * Room type converters that store FirebaseAndroidSettings and FirebaseSettings as Gson JSON
 * strings and rebuild them on read. Each call creates its own Gson. Because Gson omits null fields
 * by default, those fields are absent from the stored string and come back as null.
 */
package com.alteren.chat.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class Converters {
        @TypeConverter
        fun fromFirebaseSettings(value: FirebaseAndroidSettings): String = Gson().toJson(value, object: TypeToken<FirebaseAndroidSettings>() {}.type)

        @TypeConverter
        fun toFirebaseSettings(value: String): FirebaseAndroidSettings = Gson().fromJson<FirebaseAndroidSettings>(value, object: TypeToken<FirebaseAndroidSettings>() {}.type)

        @TypeConverter
        fun fromFirebaseOptions(value: FirebaseSettings): String = Gson().toJson(value, object: TypeToken<FirebaseSettings>() {}.type)

        @TypeConverter
        fun toFirebaseOptions(value: String): FirebaseSettings = Gson().fromJson<FirebaseSettings>(value, object: TypeToken<FirebaseSettings>() {}.type)
}
