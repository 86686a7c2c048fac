/*
 * Draws a colored header for the productivity screens. The first row holds a back button and the
 * selected period, and an indented column beneath shows up to three optional context lines. All
 * content comes in as parameters, and the back click is sent to a callback, so the caller owns
 * navigation and chooses which lines appear by passing null.
 */
package com.alteren.osmobile.flow.productivity.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alteren.osmobile.R

@Composable
fun TopBarProductivity(
    periodSelected: String,
    workflowDescription: String?,
    userName: String?,
    customerAndOffice: String?,
    onClickBackToMainMenu: () -> Unit,
) {
    // The background is applied before the padding, so the 5dp inset is painted in the app bar
    // color.
    Column(
        modifier = Modifier
            .background(colorResource(id = R.color.app_bar_color))
            .padding(5.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A click forwards straight to onClickBackToMainMenu.
            IconButton(onClick = { onClickBackToMainMenu() }) {
            }
            // Setting one line with an ellipsis stops a long period label from wrapping and
            // pushing the row taller.
            Text(
                text = periodSelected,
                color = colorResource(R.color.app_bar_text_color),
                fontSize = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The 48dp start inset places the detail lines to the right of the back button slot above.
        Column(
            modifier = Modifier.padding(start = 48.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null argument skips its Text entirely, so no gap is left. An empty string still
            // renders and keeps its 10dp bottom padding.
            if (workflowDescription != null) {
                Text(
                    text = workflowDescription,
                    modifier = Modifier.padding(bottom = 10.dp),
                    color = colorResource(R.color.app_bar_text_color),
                    fontSize = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            if (userName != null) {
                Text(
                    text = userName,
                    modifier = Modifier.padding(bottom = 10.dp),
                    color = colorResource(R.color.app_bar_text_color),
                    fontSize = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            if (customerAndOffice != null) {
                // Only this line may wrap to two lines before it is cut off. Its 8dp bottom gap
                // closes the header.
                Text(
                    text = customerAndOffice,
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = colorResource(R.color.app_bar_text_color),
                    fontSize = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
    }
}


@Preview
@Composable
fun TopBarProductivityPreview() {
    // Every optional line is filled so that all three branches render in the preview.
    TopBarProductivity(
        periodSelected = "Período selecionado",
        workflowDescription = "Titulo do Fluxo",
        userName = "Nome do Usuário",
        customerAndOffice = "Cliente + Filial",
        onClickBackToMainMenu = {})
}
