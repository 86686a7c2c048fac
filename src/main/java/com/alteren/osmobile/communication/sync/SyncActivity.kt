/*
 * Shows synchronization progress on a circular bar and closes once the view model reports success.
 * onCreate binds the views, observes the syncProgress and syncCompleted LiveData, and starts
 * synchronization only on a fresh creation. Each progress update sets the status text and,
 * depending on its percentage, either moves the bar directly, nudges it one point, or leaves it
 * alone. A failed result shows the error layout, and its button closes the activity.
 */
package com.alteren.osmobile.communication.sync

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.viewModels

import com.alteren.osmobile.BaseActivityAlteRen
import com.alteren.osmobile.R

class SyncActivity : BaseActivityAlteRen() {
    private lateinit var errorLayout: View
    private lateinit var circularProgress: ProgressBar
    private lateinit var textViewUpdate: TextView
    private lateinit var textViewUpdatePercentual: TextView
    private lateinit var textViewError: TextView
    private val viewModel: SyncViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.circular_synchronize_view)

        textViewError = findViewById(R.id.text_view_error_description)
        errorLayout = findViewById(R.id.error_layout)
        circularProgress = findViewById(R.id.circular_progress)
        textViewUpdate = findViewById(R.id.text)
        textViewUpdatePercentual = findViewById(R.id.number)

        // Closing through the error button sets no result code.
        findViewById<View>(R.id.button_error).setOnClickListener { finish() }

        viewModel.syncProgress.observe(this) { onProgress(it) }
        viewModel.syncCompleted.observe(this) { onComplete(it) }
        // Runs unless the view model is carried over from a configuration change, whose retained
        // job keeps running.
        if (lastNonConfigurationInstance == null) {
            viewModel.startSynchronization(applicationContext)
        }
    }

    private fun onProgress(infoSync: SyncProgress) {
        val percentage = infoSync.percentage
        val message = infoSync.message

        // A zero percentage only nudges the bar. From 79 it goes to 80 with the label unchanged;
        // at 80 it goes to 81 and the label reads 80%; above 80 it stays put.
        if (percentage == 0) {
            val currentProgress = circularProgress.progress.toFloat()
            if (currentProgress < 80f) {
                incrementOne(currentProgress)
            } else if (currentProgress == 80f) {
                incrementOne(currentProgress)
                textViewUpdatePercentual.text = getString(R.string.update_percentage, 80)
            }
        } else if (percentage != -1) {
            circularProgress.progress = percentage
            textViewUpdatePercentual.text = getString(R.string.update_percentage, percentage)
        }

        textViewUpdate.text = message
    }

    private fun incrementOne(currentValue: Float) {
        val newValue = (currentValue + 1).toInt()
        circularProgress.progress = newValue
    }

    private fun onComplete(result: SyncResult) {
        if (!result.success) {
            errorLayout.visibility = View.VISIBLE
            textViewError.text = result.errorMessage
        } else {
            // Result code 1 is returned with the launching intent; on failure the activity stays
            // open.
            setResult(1, intent)
            finish()
        }
    }
}
