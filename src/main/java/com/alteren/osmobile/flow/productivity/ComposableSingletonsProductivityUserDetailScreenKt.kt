/*
 * Holds one shared composable lambda that draws the "details" label inside a button row: the
 * string resource in upper case, in the primary color, 14 sp and SemiBold.
 */
package com.alteren.osmobile.flow.productivity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.alteren.osmobile.R

import java.util.Locale

/**
 * As a property of an object, the lambda is created once and the same instance is reused on every
 * composition instead of being rebuilt; Locale.ROOT keeps the upper-casing the same on every
 * device language.
 */
internal object ComposableSingletonsProductivityUserDetailScreenKt {
    // Label shown inside the "details" text button
    val lambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.details).uppercase(Locale.ROOT),
            color = colorResource(R.color.ColorPrimary),
            style =
                TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                ),
        )
    }
}
