/*
 * Draws a modal window holding an indeterminate spinner and the message side by side, 24 dp from
 * the card's edges and 16 dp apart.
 */
package com.alteren.osmobile.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.alteren.osmobile.R

/**
 * A modal progress dialog with a message; it cannot be dismissed by the user, the caller removes it
 * from composition when the work ends.
 */
@Composable
fun LoadingDialog(message: String) {
    // Turning off dismissOnBackPress and dismissOnClickOutside stops those gestures from raising a
    // request, and the empty onDismissRequest would ignore any other.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        Surface(shape = androidx.compose.material3.MaterialTheme.shapes.medium) {
            Row(
                modifier = Modifier.padding(24.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Given no progress value, the indicator spins indefinitely, tinted with the app's
                // primary color resource.
                CircularProgressIndicator(color = colorResource(id = R.color.ColorPrimary))
                Text(text = message)
            }
        }
    }
}
