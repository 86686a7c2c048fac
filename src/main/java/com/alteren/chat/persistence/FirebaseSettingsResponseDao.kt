package com.alteren.chat.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.alteren.chat.model.FirebaseSettingsResponse

@Dao
interface FirebaseSettingsResponseDao {
    /**
     * REPLACE deletes any row with the same primary key and inserts this one, so saving again
     * overwrites rather than fails.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(firebaseSettings: FirebaseSettingsResponse)
    /**
     * Room returns the first row by ascending id when several exist, and null when there is none.
     */
    @Query("SELECT * from firebase_settings_table order by id ASC")
    fun getFirebaseSettings(): FirebaseSettingsResponse?

}
