/*
 * Wraps the FirebaseSettings found under a JSON "android" key; Parcelable through @Parcelize.
 */
package com.alteren.chat.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class FirebaseAndroidSettings(@SerializedName("android") val firebaseSettings: FirebaseSettings?) :
    Parcelable
