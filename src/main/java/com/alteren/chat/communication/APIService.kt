/*
 * Declares the Retrofit endpoints the chat code calls: posting a body for a token, listing
 * contacts, reading a company workspace's parameters for Firebase setup, and loading the current
 * user; each Call runs only when executed or enqueued.
 */
package com.alteren.chat.communication

import com.alteren.chat.model.Contact
import com.alteren.chat.model.FirebaseSettingsResponse
import com.alteren.chat.model.User
import com.alteren.osmobile.model.Token
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface APIService {
    @POST("auth")
    fun getToken(
            @Body data: RequestBody): Call<Token>

    @GET("v1/chat/me/users")
    fun getContacts(): Call<List<Contact>>

    @GET("v1/workspaces/{company}/parameters")
    fun getFirebaseConfiguration(
            @Path("company") company: String): Call<FirebaseSettingsResponse>

    @GET("v1/user/current")
    fun getCurrentUser(): Call<User>
}
