package com.alteren.osmobile.flow.login

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel

// Login screen with no-op callbacks, backed by the default LoginViewModel
internal val loginScreenContent: @Composable () -> Unit = {
    val viewModel: LoginViewModel = viewModel()
    LoginScreen(viewModel, {}, {})
}
