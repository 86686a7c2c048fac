/*
 * Holds one shared composable lambda that draws the done drawable as an icon with no content
 * description, so no accessibility label is read for it.
 */
package com.alteren.osmobile.compose.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.alteren.osmobile.R

@Suppress("ktlint.standard:function-naming")
object `ComposableSingletons$FloatingActionButtonStepKt` {
    // Confirm icon shown inside the step's floating action button
    internal val `lambda$626923498`: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_done_white),
            contentDescription = null,
            modifier = Modifier,
        )
    }
}
