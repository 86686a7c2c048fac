/*
 * Shows the productivity flow's failure screen in a padded column. The column holds a heading
 * picked from the failure's error type, the failure's own error text in italics and a full-width
 * retry button. The button hands its click to the caller's callback. The caller must pass a
 * Failure state.
 */
package com.alteren.osmobile.flow.productivity.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.alteren.osmobile.R
import com.alteren.osmobile.flow.common.StepException
import com.alteren.osmobile.flow.productivity.ProductivityState

@Composable
fun FailureMessageProductivity(
    productivityState: ProductivityState,
    onClickTryAgain: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This cast throws ClassCastException for any other ProductivityState, so only show this
        // composable for failures.
        val productivityFailedState = (productivityState as ProductivityState.Failure)

        // The heading text comes from getFailureMessage and is cut off after three lines.
        Text(
            text = getFailureMessage(productivityFailedState),
            modifier = Modifier.padding(top = 30.dp, bottom = 10.dp),
            maxLines = 3
        )

        // Shows errorMessage exactly as the state carries it, up to ten lines.
        Text(
            text = productivityFailedState.errorMessage,
            modifier = Modifier.padding(top = 10.dp, bottom = 20.dp),
            fontStyle = FontStyle.Italic,
            textAlign = TextAlign.Left,
            maxLines = 10
        )

        // The click only calls onClickTryAgain; retry logic and any state change belong to the
        // caller.
        ElevatedButton(
            onClick = onClickTryAgain,
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFFEDEDED), contentColor = Color.Black
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 5.dp, top = 10.dp, end = 5.dp),
            contentPadding = PaddingValues(25.dp),
            content = { Text(text = "Try again") }
        )
    }
}

/**
 * This is composable because stringResource reads resources from the composition, so it can only
 * be called while composing.
 */
@Composable
fun getFailureMessage(event: ProductivityState.Failure): String {
    // A when used as a value must cover every ErrorType constant, so a new constant needs a branch
    // here. For example, UNKNOWN and SERVICE_ERROR both give R.string.service_error.
    val failureScreenMessage = when (event.errorType) {
        StepException.ErrorType.INTERNAL_ERROR, StepException.ErrorType.UNKNOWN -> stringResource(id = R.string.service_error)
        StepException.ErrorType.SERVICE_ERROR -> stringResource(id = R.string.service_error)
    }
    return failureScreenMessage
}
