/*
 * Runs a sync on the IO dispatcher inside the view model's coroutine scope and reports through two
 * LiveData streams. Progress messages come from a listener handed to the transfer manager. A
 * single outcome follows: success on normal return, or failure carrying a resource-based message
 * for PrimeAndroidAppException.
 */
package com.alteren.osmobile.communication.sync

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alteren.osmobile.communication.DataTransferManager
import com.alteren.osmobile.util.taskcontrol.PrimeAndroidAppException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SyncViewModel : ViewModel() {

    private val _syncProgress = MutableLiveData<SyncProgress>()
    val syncProgress: LiveData<SyncProgress> = _syncProgress

    private val _syncCompleted = MutableLiveData<SyncResult>()
    val syncCompleted: LiveData<SyncResult> = _syncCompleted

    fun startSynchronization(context: Context) {
        viewModelScope.launch {
            performSynchronization(context)
        }
    }

    private suspend fun performSynchronization(context: Context) {
        val processListener = object : ProcessListener {
            // postValue is needed because the transfer manager calls this listener from the IO
            // dispatcher, off the main thread. If several values are posted before the main thread
            // runs, only the latest is delivered.
            override fun updateStatusProgress(msg: String) {
                _syncProgress.postValue(SyncProgress(message = msg))
            }

            override fun updateStatusProgress(msg: String, percentage: Int) {
                _syncProgress.postValue(SyncProgress(percentage = percentage, message = msg))
            }
        }

        try {
            withContext(Dispatchers.IO) {
                DataTransferManager.getInstance().synchronizeVisible(context, processListener)
            }
            _syncCompleted.postValue(SyncResult(success = true))
        } catch (e: PrimeAndroidAppException) {
            // Only this exception type is caught here; any other exception escapes the launched
            // coroutine and no outcome is posted.
            val errorMessage = context.getString(e.messageFromResource)
            _syncCompleted.postValue(SyncResult(
                success = false,
                errorMessage = errorMessage
            ))
        }
    }

}
