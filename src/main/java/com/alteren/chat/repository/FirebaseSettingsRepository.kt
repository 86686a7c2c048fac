/*
 * Forwards settings writes and reads to the DAO; inserts replace a row with the same key, and
 * reads yield null when the table is empty.
 */
package com.alteren.chat.repository

import com.alteren.chat.model.FirebaseSettingsResponse
import com.alteren.chat.persistence.FirebaseSettingsResponseDao

class FirebaseSettingsRepository(private val firebaseDao: FirebaseSettingsResponseDao)  {
    fun insert(firebaseSettings: FirebaseSettingsResponse) {
        firebaseDao.insert(firebaseSettings)
    }

    fun getFirebaseSettings(): FirebaseSettingsResponse?{
        return firebaseDao.getFirebaseSettings()
    }
}
