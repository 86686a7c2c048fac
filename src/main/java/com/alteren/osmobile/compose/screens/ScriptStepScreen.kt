/*
 * Renders a step screen that shows progress or an error, driven by the view model's UI state. A
 * title sits above a body that depends on that state. A Failure state shows a fixed error line,
 * the failure's own message and a button back to the list. Every other state shows a spinner with
 * a waiting message. The top bar's back action and the error button both call the same
 * onClickBack, so the screen itself never navigates.
 */
package com.alteren.osmobile.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import com.alteren.osmobile.flow.script_step.ScriptStepState
import com.alteren.osmobile.flow.script_step.ScriptStepViewModel

/**
 * The view model defaults to viewModel(), which ties it to the nearest ViewModelStoreOwner, so
 * recompositions keep the same instance and its state. Callers may pass their own instance
 * instead.
 */
@Composable
fun ScriptStepScreen(
    titleStep: String,
    titleToolBar: String,
    onClickBack: () -> Unit,
    scriptStepViewModel: ScriptStepViewModel = viewModel(),
) {

    // collectAsState without an initial value only compiles on a StateFlow. It recomposes this
    // screen on each new value. The by delegate reads the current value each time state is used.
    val state by scriptStepViewModel.uiState.collectAsState()

    Scaffold(
        topBar = { TopBarStep(titleToolBar, onClickBack, false, {}) },
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.White)
                    .padding(innerPadding)
                    .absolutePadding(16.dp, 32.dp, 16.dp, 0.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                TitleStep(titleStep)
                // Only Failure gets its own branch. Any other state falls to the spinner, so the
                // spinner stays up until the state becomes Failure or the user goes back.
                when (state) {
                    is ScriptStepState.Failure -> {
                        Text(
                            text = stringResource(R.string.script_error),
                            modifier = Modifier.padding(top = 30.dp, bottom = 10.dp),
                            maxLines = 4,
                        )
                        // The explicit cast is needed because state is a delegated property, and
                        // Kotlin will not smart-cast it after the is check. Messages longer than
                        // ten lines are cut off.
                        Text(
                            text = (state as ScriptStepState.Failure).errorMessage,
                            modifier = Modifier.padding(top = 10.dp, bottom = 20.dp),
                            fontStyle = FontStyle.Italic,
                            textAlign = TextAlign.Left,
                            maxLines = 10,
                        )
                        // Fills the width minus 5dp on each side, and its padding adds to the
                        // column's own 16dp sides.
                        ElevatedButton(
                            onClick = onClickBack,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 5.dp, end = 5.dp, top = 10.dp, bottom = 0.dp),
                            shape = RoundedCornerShape(10.dp),
                            colors =
                                ButtonDefaults.buttonColors(
                                    containerColor = Color(0xFFEDEDED),
                                    contentColor = Color.Black
                                ),
                            contentPadding = PaddingValues(25.dp),
                        ) {
                            Text(stringResource(R.string.back_to_list_button))
                        }
                    }
                    else -> {
                        Spacer(modifier = Modifier.height(16.dp))
                        CircularProgressIndicator(
                            color = colorResource(id = R.color.ColorPrimary),
                            strokeWidth = 5.dp,
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(text = stringResource(id = R.string.please_wait))
                    }
                }
            }
        }
    )
}

/**
 * No view model is passed here, so the default viewModel() provides one and its current state
 * picks the branch shown. The long title shows how TitleStep wraps text.
 */
@Composable
@Preview(showBackground = true)
fun ScriptStepScreenPreview() {
    ScriptStepScreen(
        titleStep = "Título da Etapa com texto bem grande para ver como fica",
        titleToolBar = "Título do Fluxo",
        onClickBack = {},
    )
}
