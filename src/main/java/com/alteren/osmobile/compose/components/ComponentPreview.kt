package com.alteren.osmobile.compose.components

import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview of a single component on a plain background, for the IDE's preview pane.
 */
@Preview(showBackground = true)
annotation class ComponentPreview
