/*
 * Gets the user DAO from the shared database on construction and forwards reads and writes; reads
 * give null until a user is stored.
 */
package com.alteren.chat.repository

import android.app.Application
import com.alteren.chat.model.User
import com.alteren.chat.persistence.AppDatabase
import com.alteren.chat.persistence.UserDao

class UserRepository(application: Application){
    private val userDao: UserDao = AppDatabase.getDatabase(application.applicationContext).userDao()
    fun getDataUser(): User?{
        return userDao.getUserData()
    }
    fun insert(user: User) {
        userDao.insertOrUpdate(user)
    }
}
