/*
 * Draws a 158 dp login header as a Box that stacks a primary-colored TopAppBar at its top and a
 * circular floating action button at its bottom-right corner. The button is placed against the
 * Box's bottom edge, not the bar's, so its position relative to the bar depends on
 * toolbar_layout_size. The caller supplies the title text and both reactions: a long press on the
 * title calls onLongClickTitle, and a tap on the button calls onFabClick.
 */
package com.alteren.osmobile.flow.login

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFrom
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.alteren.osmobile.R
import com.alteren.osmobile.config.ui.PrimeBuilderTheme

@Composable
fun LoginTopBar(
    titleToolBar: String,
    onLongClickTitle: () -> Unit,
    onFabClick: () -> Unit
) {
    // Read as dp and converted to sp at the fontSize line; Density's dp-to-sp conversion divides
    // by fontScale, so the title keeps the same physical size whatever the user's font scale is.
    val titleSize        = dimensionResource(id = R.dimen.title_toolbar_size)
    // The Box's fixed height; whatever exceeds toolbarLayoutDp is the space below the bar where
    // the button is anchored.
    val toolbarSizeDp    = 158.dp
    val toolbarLayoutDp  = dimensionResource(R.dimen.toolbar_layout_size)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(toolbarSizeDp)
    ) {
        // Only toolbarLayoutDp tall, so the bar covers just the top part of the 158 dp Box.
        TopAppBar(
            modifier = Modifier
                .fillMaxWidth()
                .height(toolbarLayoutDp)
                .align(Alignment.TopStart),
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.primary
            ),
            title = {
                Text(
                    text = titleToolBar,
                    modifier = Modifier
                        .padding(end = 38.dp)
                        .align(Alignment.BottomStart)
                        .fillMaxHeight()
                        .pointerInput(Unit) {
                            // Only onLongPress is given, so short taps on the title do nothing;
                            // fillMaxHeight above makes the full title-slot height respond to the
                            // press.
                            detectTapGestures(
                                onLongPress = { onLongClickTitle() }
                            )
                        }
                        .paddingFrom(FirstBaseline, after = 16.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = with(LocalDensity.current) { titleSize.toSp() },
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        )

        // Uses the outer Box's bottom-end alignment with 16 dp inset, so it sits independent of
        // the TopAppBar's layout.
        FloatingActionButton(
            onClick = onFabClick,
            shape = CircleShape,
            containerColor = MaterialTheme.colorScheme.secondary,
            elevation = FloatingActionButtonDefaults.elevation(4.dp),
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(16.dp)
        ) {
            // The 12 dp glyph sits inside the default-sized button; contentDescription comes from
            // a string resource so screen readers announce it.
            Icon(
                painter = painterResource(id = R.drawable.ic_menu),
                contentDescription = stringResource(R.string.menu),
                tint = MaterialTheme.colorScheme.inverseSurface,
                modifier = Modifier.size(12.dp)
            )
        }
    }
}

/**
 * The preview wraps the bar in PrimeBuilderTheme so the MaterialTheme colors resolve, and passes
 * empty callbacks.
 */
@Preview(showSystemUi = true, showBackground = true)
@Composable
fun LoginTopBarPreview() {
    PrimeBuilderTheme {
        LoginTopBar(
            titleToolBar = "Устройство: 12345678 / Демо-пост. IP: 203.0.113.18",
            onLongClickTitle = {},
            onFabClick = {}
        )
    }
}
