/*
 * Lists the outcomes the login screen reacts to. Failure carries a string resource id, and each
 * object's toString returns just its name.
 */
package com.alteren.osmobile.flow.login

sealed class LoginEvent {
    data object Success : LoginEvent() {
        override fun toString(): String = "Success"
    }
    data object ChangeUser : LoginEvent() {
        override fun toString(): String = "ChangeUser"
    }
    data class Failure(val messageResId: Int) : LoginEvent()
    data object NoInternet : LoginEvent() {
        override fun toString(): String = "NoInternet"
    }
}
