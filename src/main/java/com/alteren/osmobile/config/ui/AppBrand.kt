/*
 * Holds one brand's colors: primary and secondary with their on-content colors, each in a light
 * and a dark variant.
 */
package com.alteren.osmobile.config.ui

import androidx.compose.ui.graphics.Color

data class AppBrand(
    val primary: Color,
    val onPrimary: Color,
    val primaryDark: Color,
    val onPrimaryDark: Color,
    val secondary: Color,
    val onSecondary: Color,
    val secondaryDark: Color,
    val onSecondaryDark: Color
)
