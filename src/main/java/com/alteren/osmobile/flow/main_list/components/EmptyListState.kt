/*
 * Shows the placeholder for an empty list: a large centred heading that names the parameter, a
 * paragraph whose middle phrase is a tappable link calling onSyncClick, and a closing hint that
 * names the parameter again. The parameter name is read once per composition from
 * ParameterNameFacade using the current Context, and both the heading and the hint use it.
 */
package com.alteren.osmobile.flow.main_list.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alteren.osmobile.R
import com.alteren.osmobile.util.ParameterNameFacade

@Composable
fun EmptyListState(onSyncClick: () -> Unit) {
    val context = LocalContext.current
    // The heading and the closing hint both apply !! to this value, so a null result throws
    // NullPointerException during composition.
    val parameterName = ParameterNameFacade.getParameterName(context)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The heading is set apart from the instructions by a darker grey and a larger size, 25sp
        // against 20sp.
        Text(
            text = stringResource(R.string.tasks_list_empty, parameterName!!),
            modifier = Modifier.padding(5.dp),
            color = colorResource(R.color.text_gray),
            fontSize = 25.sp,
            textAlign = TextAlign.Center
        )

        // The middle part of the instructions is a clickable link that triggers a sync
        val annotatedString = buildAnnotatedString {
            append(stringResource(R.string.instructions_list_empty_part_1))
            // The resource parts are joined with no separators, so this space and the one after
            // the link keep the link from running into the words around it.
            append(" ")
            // The "sync" tag only labels the annotation, and taps go to the listener. The listener
            // is remembered with onSyncClick as the key, so recompositions reuse it until a
            // different callback is passed.
            withLink(
                LinkAnnotation.Clickable(
                    "sync",
                    TextLinkStyles(
                        SpanStyle(
                            color = colorResource(R.color.accent_color),
                            fontWeight = FontWeight.Bold
                        )
                    ),
                    remember(onSyncClick) { LinkInteractionListener { onSyncClick() } }
                )
            ) {
                append(stringResource(R.string.instructions_list_empty_part_2))
            }
            append(" ")
            append(stringResource(R.string.instructions_list_empty_part_3))
        }

        // Copying LocalTextStyle keeps the inherited style and changes only colour, size and
        // alignment, while the link's bold accent span still applies within its range.
        Text(
            text = annotatedString,
            style = LocalTextStyle.current.copy(
                color = colorResource(R.color.text_gray_light),
                fontSize = 20.sp,
                textAlign = TextAlign.Center
            )
        )
        // Separates the closing hint from the instruction paragraph by 5dp.
        Spacer(modifier = Modifier.height(5.dp))
        Text(
            text = stringResource(R.string.instructions_list_empty_part_4, parameterName!!),
            color = colorResource(R.color.text_gray_light),
            fontSize = 20.sp,
            textAlign = TextAlign.Center
        )
    }
}
