/*
 * Renders a step title as one ellipsized line that grows to at most five lines when the title or
 * its arrow icon is tapped. A single remembered boolean is shared by both click handlers, and it
 * sets both the line limit and whether the arrow points up or down.
 */
package com.alteren.osmobile.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alteren.osmobile.R

@Composable
fun TitleStep(
    titleStep: String
) {
    // Starts collapsed; remember keeps the flag across recompositions, but it resets to false if
    // this composable leaves the composition.
    var expanded by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        // weight(1f) gives the text all width left after the icon, so a long title ellipsizes
        // instead of pushing the arrow off the row.
        Text(
            modifier = Modifier
                .weight(1f)
                .clickable {
                    expanded = !expanded
                },
            text = titleStep,
            color = colorResource(R.color.stepTitleColor),
            style = TextStyle(
                lineHeight = 24.sp
            ),
            fontSize = 20.sp,
            maxLines = if(expanded) 5 else 1,
            overflow = TextOverflow.Ellipsis
        )

        // An empty title gets no arrow, though the empty text area still toggles the flag when
        // tapped.
        if (titleStep.isNotEmpty()) {
            Icon(
                modifier = Modifier
                    .absolutePadding(left = 5.dp)
                    .clickable {
                        expanded = !expanded
                    },
                imageVector =
                    if (expanded) Icons.Filled.ArrowDropUp
                    else Icons.Filled.ArrowDropDown,
                contentDescription = null
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
fun TitleStepPreview() {
    // Long sample text shows the single-line ellipsis in the collapsed state.
    TitleStep("Título da Etapa com texto muito grande para ver como fica")
}
