/*
 * Loads the contact list and the current user, and publishes each result or error code as an
 * APIResponse through LiveData. Contacts come from an asynchronous Retrofit call. The user load
 * starts in the constructor on a background AsyncTask. That task first reads the user from the
 * local UserRepository. Only when no user is stored does it fetch one from the server and save it
 * locally. Failures of the user fetch are posted to contactsLiveData, not to userLiveData.
 */
package com.alteren.chat.viewModel

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.alteren.chat.communication.RetrofitInitializer
import com.alteren.chat.model.APIResponse
import com.alteren.chat.model.User
import com.alteren.chat.repository.UserRepository
import com.alteren.chat.util.Constants
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

class ContactViewModel(application: Application) : AndroidViewModel(application) {
    var contactsLiveData: MutableLiveData<APIResponse> = MutableLiveData()
    var userLiveData: MutableLiveData<APIResponse> = MutableLiveData()

    private var userRepository: UserRepository

    init {
        userRepository = UserRepository(application)
        // Starts the user load when the view model is created, so observers of userLiveData do not
        // have to trigger it.
        loadUser()
    }

    fun getContacts() {
        val requestContacts = RetrofitInitializer.pbService.getContacts() as Call<Any>

        requestContacts.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                // Only status 200 counts as success; any other code, such as 404, is posted with a
                // null body as the error code.
                if (response.code() == HttpURLConnection.HTTP_OK)
                    contactsLiveData.postValue(APIResponse(response.body()!!))
                else
                    contactsLiveData.postValue(APIResponse(null, response.code()))
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                //TODO ver depois como salvar uma exception
                contactsLiveData.postValue(APIResponse(null, Constants.API_RESPONSE_FAILURE))
            }
        })
    }

    inner class GetUserTask : AsyncTask<Void?, Void?, Boolean?>() {
        override fun doInBackground(vararg arg0: Void?): Boolean {
            val user: User? = userRepository.getDataUser()
            return if (user != null) {
                userLiveData.postValue(APIResponse(user))
                true
            } else {
                // The fetch runs here on the AsyncTask's background thread, which the blocking
                // execute call in getDataUser relies on.
                getDataUser()
                true
            }
        }
    }

    fun loadUser() {
        GetUserTask().execute()
    }

    fun getDataUser() {
        //TODO ver depois como salvar uma exception
        val requestCurrentUser = RetrofitInitializer.pbService.getCurrentUser()

        try {
            val response = requestCurrentUser.execute()

            if (response.code() == HttpURLConnection.HTTP_OK) {
                // A 200 response with an empty body posts nothing to either LiveData.
                if (response.body() != null) {
                    val user = response.body()!!
                    userRepository.insert(user)
                    userLiveData.postValue(APIResponse(user))
                }
            } else
                contactsLiveData.postValue(APIResponse(null, Constants.USER_RESPONSE_FAILURE))
        } catch (e: Exception) {
            // Any exception from the blocking call, such as an I/O failure, is reported as
            // USER_RESPONSE_FAILURE.
            contactsLiveData.postValue(APIResponse(null, Constants.USER_RESPONSE_FAILURE))
        }
    }
}
