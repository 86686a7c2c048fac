/*
 * Turns a lambda into a ViewModelProvider.Factory, so view models that take constructor arguments
 * can be created.
 */
package com.alteren.chat.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object ViewModelFactory {
    inline fun <T : ViewModel> viewModelFactory(crossinline f: () -> T) = object : ViewModelProvider.Factory {
        // The requested class is ignored, and the result of f is cast to whatever type the caller
        // asks for.
        override fun <T : ViewModel> create(aClass: Class<T>): T = f() as T
    }
}
