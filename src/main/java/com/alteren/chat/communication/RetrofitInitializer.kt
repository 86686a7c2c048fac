/*
 * Builds a fresh APIService on every read of pbService, using the stored authentication both to
 * choose the base URL and to set up an OkHttp interceptor. The interceptor adds version, company,
 * content type, accept and Authorization headers to each request, asking TokenManager for a token
 * per request. Because the Retrofit instance and client are rebuilt on each read, a change to the
 * stored authentication applies from the next read.
 */
package com.alteren.chat.communication

import com.alteren.osmobile.ApplicationContext
import com.alteren.osmobile.R
import com.alteren.osmobile.communication.TokenManager
import com.alteren.osmobile.model.Authentication
import com.alteren.osmobile.persistence.RepositoryFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInitializer {

    /**
     * Keeps the Java getter name as getPBService.
     */
    @get:JvmName("getPBService")
    val pbService: APIService
        get() {

            val authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication()

            val retrofit: Retrofit = Retrofit.Builder()
                    .baseUrl(getBaseUrl(authentication))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(OkHttpClient.Builder().addInterceptor(getInterceptor(authentication)).build())
                    .build()

            return retrofit.create(APIService::class.java)
        }

    private fun getInterceptor(auth: Authentication): Interceptor = Interceptor{ chain ->
        val request = chain.request()

        val builder = request.newBuilder()
        builder.header("X-PrimeBuilder-Version", "2")
        // A null company throws here, during the request.
        builder.header("X-Company", auth.company!!.toString())
        builder.header("Content-Type", "text/plain")
        builder.header("Accept", "application/json")

        val token = TokenManager.getToken(auth)
        // The header is tokenType and accessToken joined by a space, such as "Bearer abc".
        builder.header("Authorization", "${token.tokenType} ${token.accessToken}")

        // Keeps the original method and body; only the headers change.
        val newRequest = builder.method(request.method, request.body).build()
        chain.proceed(newRequest)
    }

    private fun getBaseUrl(auth: Authentication): String{
        var baseUrl = ApplicationContext.getAppContext().getString(R.string.url_api_production)
        // Any auth URL containing "alpha" selects the alpha API; every other URL uses production.
        if (auth.url.contains("alpha")){
            baseUrl = ApplicationContext.getAppContext().getString(R.string.url_api_alpha)
        }

        return baseUrl
    }

    fun clearCache(){
        // Deletes the whole app cache directory, not only HTTP data.
        ApplicationContext.getAppContext().cacheDir.deleteRecursively()
    }
}
