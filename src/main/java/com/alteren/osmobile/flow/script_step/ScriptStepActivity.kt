package com.alteren.osmobile.flow.script_step

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels

import com.alteren.osmobile.compose.screens.ScriptStepScreen

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(com.alteren.osmobile.ui.screens.BaseStepActivity::class)
class ScriptStepActivity : Hilt_ScriptStepActivity<ScriptStep>() {
    private val scriptStepViewModel: ScriptStepViewModel by viewModels()

    /**
     * Executes the flow step.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The screen is composed before the script starts, so it can observe the Loading state
        // from the first frame.
        setContent {
            // !! собираем все элементы UI, которые будут смонтированы на экран.
            ScriptStepScreen(
                titleStep = stepTitle,
                titleToolBar = titleOnToolbar,
                onClickBack = { goToMainMenu() },
                scriptStepViewModel = scriptStepViewModel
            )
        }
        // Runs only when the view model is not carried over from a configuration change, so the
        // script is not started again when the activity is recreated.
        if (lastNonConfigurationInstance == null) {
            scriptStepViewModel.executeScript(this)
        }
    }

    /**
     * Indicates whether the schedule operations should be executed. Always false
     * for the script step.
     * */
    override fun shouldExecuteScheduleOperation(): Boolean {
        // Always false, so schedule operations never run for this step.
        return false
    }
}
