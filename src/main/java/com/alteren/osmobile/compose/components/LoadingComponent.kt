/*
 * Shows a waiting state: a gap, a spinning progress ring in the primary colour, a smaller gap and
 * a please-wait message.
 */
package com.alteren.osmobile.compose.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.alteren.osmobile.R

@Composable
fun LoadingComponent() {
    // No layout wraps these four items, so they stack vertically only when called inside a Column
    // or similar parent.
    Spacer(modifier = Modifier.height(200.dp))
    CircularProgressIndicator(
        strokeWidth = 5.dp,
        color = colorResource(id = R.color.ColorPrimary),
    )
    Spacer(modifier = Modifier.height(16.dp))
    Text(text = stringResource(id = R.string.please_wait))
}
