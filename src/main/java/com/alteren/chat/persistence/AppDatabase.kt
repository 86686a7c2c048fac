/*
 * Keeps one shared Room database with user and settings tables, built on the first getDatabase
 * call and reused afterwards; callers reach rows only through the two DAO accessors.
 */
package com.alteren.chat.persistence

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.alteren.chat.model.Converters
import com.alteren.chat.model.FirebaseSettingsResponse
import com.alteren.chat.model.User

@TypeConverters(Converters::class)
@Database(entities = [User::class, FirebaseSettingsResponse::class],version = 49,exportSchema = false)
abstract class AppDatabase : RoomDatabase(){
    abstract fun userDao(): UserDao
    abstract fun firebaseSettingsDao(): FirebaseSettingsResponseDao

    companion object {
        /**
         * Volatile lets a thread see an instance stored by another thread without taking the lock.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Built from the application context, so the cached database holds no Activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "chatPrimeBuilder_database"
                ).build()
                INSTANCE = instance
                instance
            }
        }
    }
}
