/*
 * Declares the functions AndroidNativeInteractions exposes to JavaScript; every native call a
 * script makes goes through one of these methods.
 */
package com.alteren.osmobile.kernel

import org.liquidplayer.javascript.JSValue

@Suppress("ALL")
interface NativeInteractions {

    fun forceSynchronize()

    fun retrieveCurrentModelName(): String

    fun retrieveCurrentStep(): String

    fun retrievePhoneId(): Long

    fun retrieveUserId(): Long?

    fun retrieveVersion(): String

    fun getVarValue(name: String?): String

    fun setVarValue(name: String?, value: String?)

    fun goToRoute(routeName: String?)

    fun showDialog(title: String?, text: String?)

    fun showToast(text: String?)

    fun setMetadata(name: String?, metadata: String?)

    /**
     * The implementation returns an empty string when no metadata is stored under name.
     */
    fun getMetadata(name: String?): String

    fun createValues(values: Map<String, JSValue>?)

    fun getInstallationId(): String

    fun now(): String

    fun btoa(value: String?): String

    fun atob(value: String?): String

    fun getResourceByServerCode(serverCode: String): Array<String>

}
