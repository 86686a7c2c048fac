/*
 * Defines the color set for each flavor and the composition local that exposes the active one.
 * PrimeBuilderTheme picks one of these values by Flavor and provides it through LocalAppBrand.
 * Code that reads LocalAppBrand outside that provider gets PrimeBuilderBrand.
 */
@file:JvmName("AppBrandKt")

package com.alteren.osmobile.config.ui

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Used for PRIMEBUILDER and as the LocalAppBrand default.
 */
val PrimeBuilderBrand = AppBrand(
    primary = Color(0xFF2196F3),
    onPrimary = Color(0xFFFFFFFF),
    primaryDark = Color(0xFF1976D2),
    onPrimaryDark = Color(0xFFFFFFFF),
    secondary = Color(0xFFFF4081),
    onSecondary = Color(0xFFFFFFFF),
    secondaryDark = Color(0xFFE91E63),
    onSecondaryDark = Color(0xFFFFFFFF)
)

val ABTMBrand = AppBrand(
    primary = Color(0xFF04447C),
    onPrimary = Color(0xFFFFFFFF),
    primaryDark =  Color(0xFF001E4F),
    onPrimaryDark = Color(0xFFFFFFFF),
    secondary = Color(0xFFE40414),
    onSecondary = Color(0xFFFFFFFF),
    secondaryDark = Color(0xFFA90000),
    onSecondaryDark = Color(0xFFFFFFFF)
)

val EnlooxBrand = AppBrand(
    primary = Color(0xFF4D008C),
    onPrimary = Color(0xFFFFFFFF),
    primaryDark = Color(0xFF17005D),
    onPrimaryDark = Color(0xFFFFFFFF),
    secondary = Color(0xFFFF9015),
    onSecondary = Color(0xFFFFFFFF),
    secondaryDark = Color(0xFFC66100),
    onSecondaryDark = Color(0xFFFFFFFF)
)

val MicrocityBrand = AppBrand(
    primary = Color(0xFF0D88B3),
    onPrimary = Color(0xFFFFFFFF),
    primaryDark = Color(0xFF0B6E91),
    onPrimaryDark = Color(0xFFFFFFFF),
    secondary = Color(0xFF92C640),
    onSecondary = Color(0xFFFFFFFF),
    secondaryDark = Color(0xFF799E34),
    onSecondaryDark = Color(0xFFFFFFFF)
)

/**
 * Moura pairs its light secondary with black content but its dark secondary with white.
 */
val MouraBrand = AppBrand(
    primary = Color(0xFF253286),
    onPrimary = Color(0xFFFFFFFF),
    primaryDark = Color(0xFF000E58),
    onPrimaryDark = Color(0xFFFFFFFF),
    secondary = Color(0xFFE8A700),
    onSecondary = Color(0xFF000000),
    secondaryDark = Color(0xFFB17800),
    onSecondaryDark = Color(0xFFFFFFFF)
)

/**
 * Semear shares its light primary with PrimeBuilderBrand. It is also the only brand here that uses
 * black content on its dark secondary.
 */
val SemearBrand = AppBrand(
    primary = Color(0xFF2196F3),
    onPrimary = Color(0xFFFFFFFF),
    primaryDark = Color(0xFF1045A1),
    onPrimaryDark = Color(0xFFFFFFFF),
    secondary = Color(0xFFC4E1F8),
    onSecondary = Color(0xFF000000),
    secondaryDark = Color(0xFF326EC2),
    onSecondaryDark = Color(0xFF000000)
)

/**
 * staticCompositionLocalOf does not track individual readers, so providing a new value recomposes
 * the whole provided subtree. This suits a brand that is set once per theme.
 */
val LocalAppBrand = staticCompositionLocalOf { PrimeBuilderBrand }
