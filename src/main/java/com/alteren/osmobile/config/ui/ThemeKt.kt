/*
 * Applies the running brand's colors to a Material 3 theme. The flavor picks an AppBrand, and
 * darkTheme picks its light or dark fields for the color scheme. The brand is also provided
 * through LocalAppBrand, so content can read its colors directly.
 */
@file:JvmName("ThemeKt")

package com.alteren.osmobile.config.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import com.alteren.osmobile.config.Flavor

@Composable
fun PrimeBuilderTheme(
    flavor: Flavor = Flavor.getFromBuildConfig(),
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // PRIMEBUILDER reaches else and gets PrimeBuilderBrand.
    val brand = when (flavor) {
        Flavor.ABTM -> ABTMBrand
        Flavor.ENLOOX -> EnlooxBrand
        Flavor.MICROCITY -> MicrocityBrand
        Flavor.MOURA -> MouraBrand
        Flavor.SEMEAR -> SemearBrand
        else -> PrimeBuilderBrand
    }
    // Only primary, secondary, their on-colors and background are set; the other scheme roles keep
    // the Material 3 defaults for that mode.
    val colorScheme = if (darkTheme) {
        darkColorScheme(
            primary = brand.primaryDark,
            onPrimary = brand.onPrimaryDark,
            secondary = brand.secondaryDark,
            onSecondary = brand.onSecondaryDark,
            background = Color.Black
        )
    } else {
        lightColorScheme(
            primary = brand.primary,
            onPrimary = brand.onPrimary,
            secondary = brand.secondary,
            onSecondary = brand.onSecondary,
            background = Color.White
        )
    }

    // The provider wraps MaterialTheme, so both the brand and the color scheme reach content.
    CompositionLocalProvider(LocalAppBrand provides brand) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = Typography,
            content = content
        )
    }
}
