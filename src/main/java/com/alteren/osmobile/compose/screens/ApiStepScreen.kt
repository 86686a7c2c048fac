/*
 * Shows one step of a flow that runs a request, with the screen's content chosen by the state
 * stream of ApiStepViewModel. ApiStepScreen collects that state and draws a Scaffold with
 * TopBarStep on top and a step title. Below the title it shows one of three things: a failure view
 * with a retry button, a no-connection snackbar that offers a retry, or the shared loading view.
 * Retries and navigation go out through the callbacks the caller passes in. getFailureMessage
 * turns a failure's error type into a resource string, and the preview renders the screen with
 * empty callbacks.
 */
package com.alteren.osmobile.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContent
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.alteren.osmobile.R
import com.alteren.osmobile.compose.components.TitleStep
import com.alteren.osmobile.compose.components.TopBarStep
import com.alteren.osmobile.flow.api_step.ApiStepState
import com.alteren.osmobile.flow.api_step.ApiStepViewModel
import com.alteren.osmobile.flow.common.StepException

/**
 * The default viewModel() gives the instance scoped to the current ViewModelStoreOwner, so callers
 * that pass nothing share one ViewModel per owner.
 */
@Composable
fun ApiStepScreen(
    titleStep: String,
    titleToolBar: String,
    onClickBackToMainMenu: () -> Unit,
    isThereBackRoute: Boolean,
    onClickBackRoute: () -> Unit,
    onClickExecuteRequest : () -> Unit,
    apiStepViewModel: ApiStepViewModel = viewModel()
) {

    // Each new value emitted by uiState triggers recomposition, and the when below reads it
    // through state.value.
    val state = apiStepViewModel.uiState.collectAsState()

    // remember keeps one host across recompositions, so a snackbar already on screen is not lost
    // when the state changes.
    val snackBarHostState = remember { SnackbarHostState() }

    // The Scaffold reports the safe-content insets as innerPadding, and the Column applies them
    // before its own fixed padding, so content stays clear of system bars and cutouts.
    Scaffold(
        contentWindowInsets = WindowInsets.safeContent,
        topBar = {

            TopBarStep(
                titleToolBar = titleToolBar,
                onClickBackToMainMenu = onClickBackToMainMenu,
                isThereBackRoute = isThereBackRoute,
                onClickRouteBack = onClickBackRoute
            )

        },
        snackbarHost = {SnackbarHost(snackBarHostState)}
    ) { innerPadding ->

        Column (
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(innerPadding)
                .absolutePadding(left = 16.dp, top = 32.dp, right = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ){

            TitleStep(titleStep)

            // Binding the state to event lets the Failure branch read errorType and errorMessage
            // through a smart cast.
            when (val event = state.value) {

                is ApiStepState.Failure -> {

                    // This call is composable because it reads string resources, so it has to run
                    // here during composition.
                    val failureTitleMsg = getFailureMessage(event)

                    Text(
                        text = failureTitleMsg,
                        modifier = Modifier.padding(top = 30.dp, bottom = 10.dp),
                        maxLines = 3
                    )

                    // The raw error text from the state is shown in italics under the localized
                    // heading, cut off after ten lines.
                    Text(
                        text = event.errorMessage,
                        modifier = Modifier.padding(top = 10.dp, bottom = 20.dp),
                        textAlign = TextAlign.Left,
                        fontStyle = FontStyle.Italic,
                        maxLines = 10
                    )

                    ElevatedButton(
                        onClick = { onClickExecuteRequest() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top=10.dp, start = 5.dp, end = 5.dp),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(
                            contentColor = Color.Black,
                            containerColor = Color(0xFFEDEDED)
                        ),
                        contentPadding = PaddingValues(25.dp)
                    ) {

                        Text(stringResource(R.string.try_again))

                    }

                }

                // Loading, Empty, NoInternet, Success and ErrorRoute all show the same spinner, so
                // only Failure replaces it with other content.
                ApiStepState.Loading -> {

                    ShowLoadingComponents()

                }

                is ApiStepState.Empty -> {

                    ShowLoadingComponents()

                }

                is ApiStepState.NoInternet -> {

                    ShowLoadingComponents()

                    // The strings are resolved here because stringResource is composable and
                    // cannot be called inside the effect's coroutine.
                    val messageNoInternet = stringResource(R.string.internet_connection_not_found)
                    val messageTryAgain = stringResource(R.string.try_again)

                    // With the Unit key the effect starts once each time this branch enters
                    // composition. Leaving NoInternet cancels it, and entering that state again
                    // starts a new snackbar.
                    LaunchedEffect(Unit) {

                        // showSnackbar suspends until the snackbar is dismissed or its action is
                        // tapped, then returns which of the two happened.
                        val result = snackBarHostState.showSnackbar(
                            message = messageNoInternet,
                            actionLabel = messageTryAgain
                        )
                        when (result) {
                            SnackbarResult.Dismissed -> {}
                            SnackbarResult.ActionPerformed -> {
                                // Only tapping the action retries; a plain dismissal leaves the
                                // spinner showing until the state changes.
                                onClickExecuteRequest()
                            }
                        }

                    }

                }

                ApiStepState.Success -> {

                    ShowLoadingComponents()

                }

                ApiStepState.ErrorRoute -> {

                    ShowLoadingComponents()

                }


            }

        }

    }

}

/**
 * Emits a spinner and a please-wait text between 16dp spacers into the caller's Column, so they
 * stack vertically and take that Column's centring.
 */
@Composable
fun ShowLoadingComponents(){

    Spacer(modifier = Modifier.height(16.dp))
    CircularProgressIndicator(
        modifier = Modifier,
        strokeWidth = 5.dp,
        color = colorResource(R.color.ColorPrimary)
    )
    Spacer(modifier = Modifier.height(16.dp))
    Text(text = stringResource(R.string.please_wait))

}

/**
 * UNKNOWN and INTERNAL_ERROR share one text. Because the when is an expression over the enum with
 * no else, adding an ErrorType value will not compile until it gets a branch here.
 */
@Composable
fun getFailureMessage(event: ApiStepState.Failure): String{

    val message: String =

        when(event.errorType){

            StepException.ErrorType.INTERNAL_ERROR -> stringResource(R.string.internal_error)
            StepException.ErrorType.SERVICE_ERROR -> stringResource(R.string.service_error)
            StepException.ErrorType.UNKNOWN -> stringResource(R.string.internal_error)

        }

    return message

}


/**
 * Uses the default viewModel(), so the preview shows whatever state a fresh ApiStepViewModel
 * starts in.
 */
@Preview(showSystemUi = true, showBackground = true)
@Composable
fun ApiStepScreenPreview(){

    ApiStepScreen(
        titleStep = "Título da Etapa API",
        titleToolBar = "Título do Fluxo",
        onClickBackToMainMenu = {},
        isThereBackRoute = true,
        onClickBackRoute = {},
        onClickExecuteRequest = {}
    )

}
