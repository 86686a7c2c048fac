/*
 * Provides composable lambdas: a login top bar with a fixed title and empty callbacks, and a done
 * icon.
 */
package com.alteren.osmobile.flow.login

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.alteren.osmobile.R

internal val loginTopBarContent: @Composable () -> Unit = {
    LoginTopBar("PrimeBuilder Teste", {}, {})
}
/**
 * The icon has no content description and takes the theme's onSecondary tint.
 */
internal val doneIconContent: @Composable () -> Unit = {
    Icon(
        painterResource(R.drawable.ic_done_white),
        null,
        tint = MaterialTheme.colorScheme.onSecondary
    )
}
