/*
 * Draws a circular floating action button in the top-right corner of the space it is given and
 * passes taps to the caller's oncLick lambda.
 */
package com.alteren.osmobile.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.alteren.osmobile.R

@Composable
fun FloatingActionButtonStep(oncLick: () -> Unit) {
    // Fills the parent so the button can be aligned to its top edge; the button's own align
    // overrides the TopStart default.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        FloatingActionButton(
            onClick = oncLick,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(vertical = 100.dp + 6.dp),
            shape = CircleShape,
            containerColor = colorResource(id = R.color.accent_color),
            contentColor = MaterialTheme.colorScheme.onPrimary,
            elevation = FloatingActionButtonDefaults.elevation(4.dp),
        ) {
            // The label from R.string.next is what screen readers announce.
            Icon(
                painter = painterResource(id = R.drawable.ic_open_nav),
                contentDescription = stringResource(R.string.next),
            )
        }
    }
}

@ComponentPreview
@Composable
fun FloatingActionButtonStepPreview() {
    // An empty lambda makes taps do nothing in the preview.
    FloatingActionButtonStep({})
}
