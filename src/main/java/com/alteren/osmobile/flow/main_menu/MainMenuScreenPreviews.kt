/*
 * Renders the main menu for previews at the standard screen sizes using fixed sample arguments,
 * and supplies a white refresh icon labelled with the synchronize string.
 */
package com.alteren.osmobile.flow.main_menu

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import com.alteren.osmobile.R

@PreviewScreenSizes
@Preview
@Composable
private fun MainMenuPreview() {
    // Sample arguments and no-op callbacks let the preview render without live data; the last
    // callback always returns null.
    MainMenuContent(
        null,
        ListType.EXPANDED_LIST,
        MenuNavigationBar.TASKS,
        "PrimeBuilder Preview",
        {},
        {},
        {},
        { null }
    )
}

@Composable
internal fun SynchronizeIcon() {
    Icon(
        Icons.Default.Refresh,
        stringResource(R.string.synchronize),
        tint = Color.White
    )
}
