/*
 * Holds a chat on/off flag and nested Android settings as a Room row, and reads them from JSON
 * through Gson names. It is made Parcelable by hand: each nullable field is written as an int
 * presence flag, 0 for null and 1 for present, then its value. createFromParcel reads the fields
 * back in the same order.
 */
package com.alteren.chat.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator
import java.io.Serializable

@Entity(tableName = "firebase_settings_table")
data class FirebaseSettingsResponse(
    @PrimaryKey(autoGenerate = true) val id: Long?,
    @SerializedName("enableChat") val useChat: Boolean?,
    @SerializedName("firebaseSettings") val androidSettings: FirebaseAndroidSettings?,
) : Serializable, Parcelable {

    /**
     * Fields must be written in the same order that createFromParcel reads them, or every value
     * after a mismatch is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }

        if (useChat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A non-null false is written as flag 1 followed by value 0.
            parcel.writeInt(if (useChat) 1 else 0)
        }

        if (androidSettings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested settings are written inline, so the reader rebuilds them with their
            // creator instead of readParcelable.
            androidSettings.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable mechanism looks for a static field named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<FirebaseSettingsResponse> {
        override fun createFromParcel(parcel: Parcel): FirebaseSettingsResponse {
            return FirebaseSettingsResponse(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcelableCreator<FirebaseAndroidSettings>().createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<FirebaseSettingsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
