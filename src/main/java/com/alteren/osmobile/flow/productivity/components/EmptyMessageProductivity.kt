/*
 * Shows the screen's empty-search state: a Portuguese notice that the search returned no data,
 * followed by a full-width retry button. The composable keeps no state, and a click is handed
 * straight to the caller's onClickTryAgain, so the caller alone decides what retrying does.
 */
package com.alteren.osmobile.flow.productivity.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun EmptyMessageProductivity(
    onClickTryAgain: () -> Unit
) {
    Column (
        modifier = Modifier.fillMaxWidth().padding(18.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // maxLines = 3 lets the notice wrap on narrow screens, and anything past the third line is
        // cut off.
        Text(
            text = "Ops, a pesquisa não retornou dados.",
            modifier = Modifier.padding(top = 30.dp, bottom = 10.dp),
            maxLines = 3
        )

        // buttonColors replaces the elevated button's default colors with a light grey container
        // and black text. The 25.dp content padding makes the button tall.
        ElevatedButton(
            onClick = onClickTryAgain,
            shape = RoundedCornerShape(10.dp),
            contentPadding = PaddingValues(25.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFFEDEDED),
                contentColor = Color.Black
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 5.dp, top = 10.dp, end = 5.dp)
        ) {
            // copy() with no arguments returns the bodyLarge style unchanged.
            androidx.compose.material3.Text(
                text = "Tentar novamente",
                style = androidx.compose.material3.MaterialTheme.typography.bodyLarge.copy()
            )
        }
    }
}
