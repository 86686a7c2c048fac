package com.alteren.chat.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.alteren.chat.model.User

@Dao
interface UserDao{
    /**
     * REPLACE makes this both insert and update for a matching primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(user: User)
    /**
     * Only the lowest-id user row is returned; null while no user is stored.
     */
    @Query("SELECT * from user_table order by id ASC")
    fun getUserData(): User?
}
