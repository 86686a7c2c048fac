/*
 * Shows a waiting screen: a top bar with a back action, then a centered column with the step
 * title, a spinning progress indicator and a "please wait" text. It holds no state, and the caller
 * supplies both titles and the back callback.
 */
package com.alteren.osmobile.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.alteren.osmobile.R
import com.alteren.osmobile.compose.components.TitleStep
import com.alteren.osmobile.compose.components.TopBarStep

/**
 * The screen never ends the wait by itself; only onClickBack or the code that shows it can move
 * the user on.
 */
@Composable
fun MilestoneScreen(titleStep: String,
                    titleToolBar : String,
                    onClickBack: () -> Unit ) {

    // TopBarStep gets named arguments followed by positional ones, which Kotlin allows only if
    // titleToolBar and onClickBackToMainMenu are its first two parameters. In the column, the
    // white background comes before the paddings, so it fills the area behind the bar insets. The
    // content then clears the bar and gets 16 dp left and right and 32 dp on top.
    Scaffold(
        topBar = {
            TopBarStep(
                titleToolBar = titleToolBar,
                onClickBackToMainMenu = onClickBack,
                false,
                {}
            )
        },
        content = { paddingValues ->

            Column(

                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(paddingValues)
                    .absolutePadding(16.dp, 32.dp, 16.dp),
                verticalArrangement = Arrangement.Top, // Alinea los elementos al inicio
                horizontalAlignment = Alignment.CenterHorizontally // Centra los elementos horizontalmente
            ) {
                // The indicator below has no progress value, so it spins without end.
                TitleStep(titleStep)

                // Space
                Spacer(modifier = Modifier.height(16.dp))

                // ProgressBar
                CircularProgressIndicator(
                    color = colorResource(id = R.color.ColorPrimary),
                    strokeWidth = 5.dp
                )

                // Space
                Spacer(modifier = Modifier.height(16.dp))

                // Text
                Text(
                    text = stringResource(id = R.string.please_wait)
                )

            }

        }
    )

}

/**
 * The preview uses sample titles and a back action that does nothing.
 */
@Preview
@Composable
fun MilestoneScreenPreview(){

    MilestoneScreen("Título Etapa Milestone",
        "Title Tool Bar",
        onClickBack = {})

}
