/*
 * Draws a Material 3 top app bar whose back arrow calls the caller's callback and whose title
 * wraps to two lines, then ellipsizes. The title size comes from a dimension resource turned into
 * sp with the current density, so the on-screen size follows the dimension value and not the
 * user's font scale.
 */
package com.alteren.osmobile.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.alteren.osmobile.R

/**
 * TopAppBar is marked experimental in Material 3, so callers must opt in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarShort(titleToolBar: String, onClickBack: () -> Unit) {
    // Held as Dp here and converted to sp inside the title, because fontSize needs a TextUnit.
    val titleSize = dimensionResource(R.dimen.title_toolbar_size)
    TopAppBar(
        title = {
            Text(
                modifier = Modifier.padding( end = 16.dp),
                text = titleToolBar,
                color = colorResource(R.color.app_bar_text_color),
                fontSize = with(LocalDensity.current) { titleSize.toSp() },
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        },
        navigationIcon = {
            IconButton(onClick = onClickBack) {
                // The string resource becomes the icon's accessibility label, read by screen
                // readers.
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    stringResource(R.string.back_icon)
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(R.color.app_bar_color)
        ),
        modifier = Modifier.shadow(4.dp)
    )
}
@Preview
@Composable
fun TopBarShortPreview() {
    // An empty lambda makes the back tap do nothing in the preview.
    TopBarShort("Título bem grande para ver como fica na tela", {})
}
