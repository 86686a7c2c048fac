/*
 * Holds the fixed endpoints, header names and query keys that requests are built from.
 */
package com.alteren.osmobile.network

object NetworkConstants {
    /* Constants */
    const val BASE_API_URL = "https://api.fieldapp.example/main/"
    const val BASE_URL = "https://fieldapp.example/v4/"
    const val COMPANY_HEADER = "X-Company"

    const val AUTHORIZATION_HEADER = "Authorization"
    /**
     * These are whole "Name: value" header lines, unlike the bare header names above.
     */
    const val ACCEPT_CVS_HEADER = "Accept: text/csv"
    const val ACCEPT_JSON_HEADER = "Accept: application/json"
    const val PB_VERSION_HEADER = "X-PrimeBuilder-Version: 1"

    const val QUERY_USER_NAME = "username"
    const val QUERY_PASSWORD = "password"
}
