/*
 * Draws a large Material 3 top app bar for a step screen and holds no state, so the caller's
 * callbacks do all the navigation. The title is clipped to two lines with an ellipsis. A leading
 * button calls onClickBackToMainMenu, and a trailing button calling onClickRouteBack appears only
 * when isThereBackRoute is true.
 */
package com.alteren.osmobile.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.alteren.osmobile.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarStep(
    titleToolBar: String,
    onClickBackToMainMenu: () -> Unit,
    isThereBackRoute: Boolean,
    onClickRouteBack: () -> Unit
) {
    // Maximum number of title lines; any longer text ends with an ellipsis.
    val lines = 2

    // Read as a Dp here and turned into sp inside the title slot with the current density, so a
    // dimension resource can serve as a font size.
    val titleSizeResource = dimensionResource(R.dimen.title_toolbar_size)
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = colorResource(R.color.app_bar_color)
    )
    LargeTopAppBar(
        title = {
            val titleSize = with(LocalDensity.current) { titleSizeResource.toSp() }
            Text(
                text = titleToolBar,
                modifier = Modifier.padding(end = 16.dp),
                color = colorResource(R.color.app_bar_text_color),
                fontSize = titleSize,
                overflow = TextOverflow.Ellipsis,
                maxLines = lines
            )
        },
        modifier = Modifier.shadow(4.dp),
        navigationIcon = {
            IconButton(onClick = { onClickBackToMainMenu() }) {
                topBarStepIcon1()
            }
        },
        actions = {
            if (isThereBackRoute) {
                // When isThereBackRoute is false, nothing is composed here and the actions slot
                // stays empty.
                IconButton(onClick = { onClickRouteBack() }) {
                    topBarStepIcon2()
                }
            }
        },
        colors = colors
    )
}

@Preview
@Composable
fun TopBarStepPreview() {
    // The long title shows the two-line ellipsis.
    TopBarStep(
        titleToolBar = "Nome do Fluxo bem grande para ver como fica na tela",
        onClickBackToMainMenu = {},
        isThereBackRoute = true,
        onClickRouteBack = {}
    )
}
