/*
 * Shows FinishTaskScreen and gives it a finish callback that passes this activity to
 * FlowExecute.syncOrFinishActivityAccordingToParameter, which decides what happens next.
 */
package com.alteren.osmobile.ui.screens

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import com.alteren.osmobile.BaseActivityAlteRen
import com.alteren.osmobile.compose.screens.FinishTaskScreen
import com.alteren.osmobile.kernel.FlowExecute

class FinishTaskActivity : BaseActivityAlteRen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // remember keyed on the activity keeps one lambda across recompositions.
            val onAction = remember(this@FinishTaskActivity) {
                {
                    FlowExecute.syncOrFinishActivityAccordingToParameter(this@FinishTaskActivity)
                }
            }
            FinishTaskScreen(onFinish = onAction)
        }
    }
    
}
