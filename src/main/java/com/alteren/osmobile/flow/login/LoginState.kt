package com.alteren.osmobile.flow.login

/**
 * The state of the login screen.
 */
data class LoginState(
    val userName: String = "",
    val password: String = "",
    val company: String = "",
    val url: String = "",
    val showCompany: Boolean = true,
    val showUrl: Boolean = false,
    val isLoading: Boolean = false,
    val isValidated: Boolean = false,
    val isError: Boolean = false
)
