package com.alteren.osmobile.flow.login

/**
 * Intents for the login screen MVI cycle.
 */
sealed class LoginIntent {
    /**
     * Each intent carries the field's whole new text, not a single-character delta.
     */
    data class UserNameChanged(val value: String) : LoginIntent()
    data class PasswordChanged(val value: String) : LoginIntent()
    data class CompanyChanged(val value: String) : LoginIntent()
    data class UrlChanged(val value: String) : LoginIntent()
}
