/*
 * Supplies HTTP access. One shared OkHttp client, which logs full request and response bodies, is
 * reused. Each provideRetrofit call builds a new Retrofit on BASE_URL with a Gson converter, and
 * productivityService creates its interface from a fresh one.
 */
package com.alteren.osmobile.network

import com.alteren.osmobile.flow.productivity.ProductivityService
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModule {

    /* Objects */
    private val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
    private val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(logging).build()

    /* Public methods */
    fun provideRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(NetworkConstants.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
    }

     fun productivityService(): ProductivityService {
        return provideRetrofit().create(ProductivityService::class.java)
    }
}
