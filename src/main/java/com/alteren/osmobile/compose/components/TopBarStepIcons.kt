/*
 * Supplies the two icons of the step top bar, both tinted with the app bar text color. Only the
 * back arrow carries a localized description for accessibility, and, being auto-mirrored, it flips
 * in right-to-left layouts.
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

/**
 * Navigation icon of the step top bar: back to the main menu.
 */
@Composable
internal fun topBarStepIcon1() {
    Icon(
        Icons.AutoMirrored.Default.ArrowBack,
        contentDescription = stringResource(R.string.menu_back),
        tint = colorResource(R.color.app_bar_text_color),
    )
}

/**
 * Action icon of the step top bar, shown only when the step has a back route.
 */
@Composable
internal fun topBarStepIcon2() {
    Icon(
        Icons.Default.Link,
        "",
        tint = colorResource(R.color.app_bar_text_color),
    )
}
