/*
 * Shows one user's productivity detail for a chosen period and workflow, taking its inputs from a
 * ProductivityDataBundle passed in the launching intent. onCreate restores that bundle, sets up
 * the Compose screen with callbacks, then starts the task request at once. The view model owns the
 * fetched data, which the screen observes. Tapping a task opens ProductivityTimeLineActivity with
 * the same bundle plus that task.
 */
package com.alteren.osmobile.flow.productivity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.alteren.osmobile.util.isNetworkAvailable
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class ProductivityUserDetailActivity : Hilt_ProductivityUserDetailActivity() {

    private lateinit var dataBundle: ProductivityDataBundle
    private val productivityUserDetailViewModel: ProductivityUserDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrongly typed bundle extra falls back to a default bundle, but an intent
        // with no extras at all makes checkNotNull throw IllegalStateException.
        dataBundle = getDataBundle() ?: ProductivityDataBundle()
        setContent {
            val onClickTaskTimeLineLambda = { item: TaskItem -> onClickTaskTimeLine(item) }
            ProductivityUserDetailScreen(
                periodSelected           = dataBundle.periodSelected,
                workflowDescription      = dataBundle.workflowDescription,
                userName                 = dataBundle.userName,
                onClickBack              = { finish() },
                onClickTryAgain          = { executeRequest(dataBundle.codePeriodSelected, dataBundle.workflowId, dataBundle.userId) },
                onClickTaskTimeLine      = onClickTaskTimeLineLambda,
                productivityUserDetailViewModel = productivityUserDetailViewModel
            )
        }
        // Runs on every onCreate, including recreation after rotation, and the try-again callback
        // repeats the same call with the same three bundle values.
        executeRequest(dataBundle.codePeriodSelected, dataBundle.workflowId, dataBundle.userId)
    }

    private fun getDataBundle(): ProductivityDataBundle? {
        val extras = checkNotNull(intent.extras)
        // API 33 and later use the typed getSerializable, while older versions use the untyped
        // call with a safe cast, so a value of another type gives null in both branches.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.getSerializable("ProductivityDataBundle", ProductivityDataBundle::class.java)
        } else
            extras.getSerializable("ProductivityDataBundle") as? ProductivityDataBundle
    }

    fun onClickTaskTimeLine(task: TaskItem) {
        val intent = Intent(this, ProductivityTimeLineActivity::class.java)
        val bundle = Bundle()
        // Reuses the key that getDataBundle reads, so the next activity receives the bundle under
        // the same name.
        bundle.putSerializable("ProductivityDataBundle", dataBundle)
        bundle.putSerializable("TaskItem", task)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun executeRequest(codePeriodSelected: Int, serviceRequestTypeId: Int, userId: Int) {
        // Offline, no request is sent and the view model shows its no-internet state instead.
        if (isNetworkAvailable(this)) {
            productivityUserDetailViewModel.getTasksByFilter(codePeriodSelected, serviceRequestTypeId, userId)
        } else {
            productivityUserDetailViewModel.setupNoInternet()
        }
    }
}
