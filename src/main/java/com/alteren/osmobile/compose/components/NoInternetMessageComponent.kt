/*
 * Shows the no-connection message twice over: as text with a retry button, and as a snackbar whose
 * action does the same retry. The two strings are resolved during composition and captured by the
 * effect that shows the snackbar. Its host is placed under the button inside the same column, so
 * the snackbar appears there.
 */
package com.alteren.osmobile.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.alteren.osmobile.R

/**
 * Shown while there is no connection: a message with a retry button, and a snackbar with the same
 * retry action in the host the caller remembers, so it is not shown again on recomposition.
 */
@Composable
fun NoInternetMessageComponent(
    snackbarHostState: SnackbarHostState,
    onClickTryAgain: () -> Unit
) {
    // stringResource can only be called during composition, not inside the effect's coroutine, so
    // both texts are read here first.
    val messageNoInternet = stringResource(R.string.internet_connection_not_found)
    val messageTryAgain = stringResource(R.string.try_again)
    // The effect outlives recompositions, so it calls whichever retry callback is current.
    val currentOnClickTryAgain by rememberUpdatedState(onClickTryAgain)

    // Keyed on the host, so the snackbar shows once each time this message enters composition.
    LaunchedEffect(snackbarHostState) {
        // showSnackbar suspends until the snackbar is dismissed or its action tapped; if this
        // component leaves composition first, the coroutine is cancelled and the snackbar goes
        // with it.
        val result = snackbarHostState.showSnackbar(
            message = messageNoInternet,
            actionLabel = messageTryAgain
        )
        // A timeout returns Dismissed and does nothing; only a tap on the action retries.
        if (result == SnackbarResult.ActionPerformed) {
            currentOnClickTryAgain()
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth().padding(18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // maxLines = 3 cuts off a longer translated message rather than growing the column.
        Text(
            text = messageNoInternet,
            modifier = Modifier.padding(top = 30.dp, bottom = 10.dp),
            maxLines = 3
        )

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
            Text(text = messageTryAgain)
        }

        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.padding(top = 20.dp)
        )
    }
}
