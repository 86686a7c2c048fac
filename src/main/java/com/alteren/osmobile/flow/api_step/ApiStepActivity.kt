/*
 * Runs the API step: it shows ApiStepScreen, sends the request through ApiStepViewModel and reacts
 * to the state the view model reports. onCreate sets the screen with its callbacks and sends the
 * first request. It then collects uiState while the activity is at least STARTED. On Success or
 * ErrorRoute it passes the activity back to the view model, which moves the flow on.
 */
package com.alteren.osmobile.flow.api_step

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alteren.osmobile.compose.screens.ApiStepScreen
import com.alteren.osmobile.util.isNetworkAvailable
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(com.alteren.osmobile.ui.screens.BaseStepActivity::class)
class ApiStepActivity: Hilt_ApiStepActivity<ApiStep>() {

    /**
     * Scoped to this activity, so the same instance survives configuration changes and keeps its
     * state.
     */
    private val apiStepViewModel: ApiStepViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ApiStepScreen(
                titleStep = stepTitle,
                titleToolBar = titleOnToolbar,
                onClickBackToMainMenu = this::backButtonEvent,
                isThereBackRoute = isThereBackRoute(),
                onClickBackRoute = this::executeBackTask,
                onClickExecuteRequest = this::executeRequest,
                apiStepViewModel = apiStepViewModel
            )
        }

        // Runs only when the view model is not carried over from a configuration change, so the
        // request is not sent again when the activity is recreated.
        if (lastNonConfigurationInstance == null) {
            executeRequest()
        }

        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and starts again when
            // it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                apiStepViewModel.uiState.collect { uiState ->
                    when (uiState) {
                        is ApiStepState.Success -> apiStepViewModel.executeCurrentStep(this@ApiStepActivity)
                        is ApiStepState.ErrorRoute -> apiStepViewModel.executeErrorRoute(this@ApiStepActivity)
                        else -> {}
                    }
                }
            }
        }
    }

    private fun executeRequest() {
        if (isNetworkAvailable(this)) {
            if (apiStepViewModel.hasDelay()) {
                val delayTime = apiStepViewModel.getDelayTime()
                // postDelayed takes milliseconds, so a delay of 2000 sends the request two seconds
                // later on the main thread.
                Handler(Looper.getMainLooper()).postDelayed({
                    apiStepViewModel.executeRequest()
                }, delayTime)
            } else {
                apiStepViewModel.executeRequest()
            }
        } else {
            // With no connection no request is sent, and the view model is set to its no-internet
            // state instead.
            apiStepViewModel.setupNoInternet()
        }
    }
}
