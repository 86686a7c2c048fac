/*
 * Kotlin wrappers over ConnectionUtil.isDeviceConnected for a given context.
 */
package com.alteren.osmobile.util

import android.content.Context
import com.alteren.osmobile.communication.basics.ConnectionUtil

/**
 * True when the active network can reach the internet.
 */
fun isNetworkAvailable(context: Context): Boolean = ConnectionUtil.isDeviceConnected(context)

/**
 * Both functions compile to a static isNetworkAvailable(Context), so this one needs another JVM
 * name.
 */
@JvmName("isContextNetworkAvailable")
fun Context.isNetworkAvailable(): Boolean = isNetworkAvailable(this)
