/*
 * Draws a short text label in a colored, rounded box; the background is applied before the
 * padding, so the color fills the padded area.
 */
package com.alteren.osmobile.flow.main_list.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A small rounded label in white text on the given color, used for the critical and required
 * marks of a task.
 */
@Composable
fun BadgeTag(text: String, color: Color) {
    // Size, weight and text color are fixed, so badges differ only in their label and background.
    Text(
        text = text,
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        modifier = Modifier
            .background(color = color, shape = RoundedCornerShape(4.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp)
    )
}
