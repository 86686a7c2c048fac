/*
 * Provides two shared composable lambdas for the step top bar, a back arrow and a link icon. Both
 * are tinted with the app bar text color, read from resources during composition. The arrow flips
 * in right-to-left layouts and is labelled with the back menu string.
 */
package com.alteren.osmobile.compose.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.alteren.osmobile.R

@Suppress("ktlint.standard:function-naming")
object `ComposableSingletons$TopBarStepKt` {
    // Back navigation icon of the step top bar
    internal val `lambda$-1900383652`: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Default.ArrowBack,
            contentDescription = stringResource(R.string.menu_back),
            tint = colorResource(R.color.app_bar_text_color),
        )
    }

    // Link action icon of the step top bar
    internal val `lambda$-337490902`: @Composable () -> Unit = {
        Icon(
            Icons.Default.Link,
            "",
            tint = colorResource(R.color.app_bar_text_color),
        )
    }
}
