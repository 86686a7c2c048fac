/*
 * Puts a MilestoneScreen into an existing ComposeView, so view-based code can show it with two
 * titles and a callback.
 */
package com.alteren.osmobile.compose.screens

import androidx.compose.ui.platform.ComposeView

fun setComposeMilestoneScreen(
    composeView: ComposeView,
    titleStep: String,
    titleToolBar: String,
    onClickExecuteRequest: () -> Unit
) {
    composeView.setContent {
        // The request callback is passed on as the screen's back action.
        MilestoneScreen(
            titleStep = titleStep,
            titleToolBar = titleToolBar,
            onClickBack = onClickExecuteRequest
        )
    }
}
