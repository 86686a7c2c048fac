/*
 * Firebase connection fields, all nullable here, though FirebaseManager requires every one
 * non-null when it creates its app.
 */
package com.alteren.chat.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FirebaseSettings(val applicationId: String?,
                            val apiKey: String?,
                            val databaseUrl: String?,
                            val projectName: String?) : Parcelable
